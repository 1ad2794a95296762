/*
 * Routes every screen change by replacing GameManager.currentCanvas, and ties that routing to
 * string flags kept by the FlagStore base class. navigate disposes the outgoing screen and records
 * the target in lastType and lastParam. When it consumes a flag, it can hold back the next screen
 * and leave currentCanvas null. onReturn then exits, acts on actionCode inside a running Level, or
 * reopens the recorded screen on a new thread. initGame must run first so the start flag is set.
 */
package com.taltavik.lander;

import com.taltavik.platform.Engine;
import com.taltavik.platform.Logger;
import com.taltavik.ads.FlagStore;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;

public final class GameFlow extends FlagStore {
    /**
     * Only 53 has an effect in onReturn, where it restarts Level.player; every run there resets
     * the value to 50.
     */
    public static int actionCode = 50;
    /**
     * Target of the last navigate call, replayed by onReturn; both stay -1 until navigate runs.
     */
    private static int lastType = -1, lastParam = -1;
    public static boolean adPending = false;

    @Override
    public final void onAdShown() {
        Logger.log("onadshown", (short) 1);
    }

    @Override
    public final void onReturn() {
        Logger.log("return", (short) 1);
        // Checked first, so with adPending set the app exits whatever screen is current.
        if (adPending) {
            Engine.instance.exit();
        } else if (GameManager.currentCanvas instanceof Level) {
            new Thread() {
                @Override
                public final void run() {
                    switch (actionCode) {
                        case 53:
                            Level.player.restart();
                            break;
                    }
                    actionCode = 50;
                }
            }.start();
        } else {
            // A null canvas, left when navigate holds back a screen, is not a Level, so that case
            // lands here.
            new Thread() {
                @Override
                public final void run() {
                    openScreen(lastType, lastParam);
                }
            }.start();
        }
    }

    public final static void initGame() {
        actionCode = 50;
        adPending = false;

        new GameFlow();

        FlagStore.setFlag("start");

        Logger.logLevel = 135;
        GameManager.currentCanvas = new SplashScreen();
    }

    public final static void openScreen(int type, int param) {
        // Params above 30 win over type: navigate(2, 31) shows CongratulationsScreen.
        if (param > 30) {
            GameManager.currentCanvas = new CongratulationsScreen();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (param == 1 && type == 4) {
            // The first level shows the help screens before gameplay
            GameManager.currentCanvas = new HelpScreen(false, 2);
        } else
            switch (type) {
                // Types outside 0 to 4 leave currentCanvas as it was, which is null when called
                // from navigate.
                case 0:
                    GameManager.currentCanvas = new MenuScreen();
                    break;
                case 1:
                    GameManager.currentCanvas = new LevelSelectScreen();
                    break;
                case 2:
                    GameManager.currentCanvas = new Level(param);
                    break;
                case 3:
                    GameManager.currentCanvas = new CreditsScreen();
                    break;
                case 4:
                    GameManager.currentCanvas = new HelpScreen(true, 0);
                    break;
            }
    }

    public final static void navigate(final int type, final int param) {
        // The current canvas must be non-null here. currentCanvas stays null until openScreen()
        // assigns a new one, and dispose() is called on the outgoing screen.
        final GameCanvas g = GameManager.currentCanvas;
        GameManager.currentCanvas = null;
        g.dispose();
        lastType = type;
        lastParam = param;
        // Leaving a Level for the menu: a set start or middle flag is consumed and no screen opens
        // here.
        if (g instanceof Level && type == 0) {
            if (FlagStore.isFlagSet("start")) {
                FlagStore.clearFlag("start");
            } else if (FlagStore.isFlagSet("middle")) {
                FlagStore.clearFlag("middle");
            } else {
                openScreen(type, lastParam);
            }
        } else {
            // Trace for type 2 after initGame: start is set, so it is swapped for middle plus end
            // and nothing opens. The next level entry finds middle and opens at once. With no
            // flags set, middle is set and the level opens.
            if (type == 2) {
                if (FlagStore.isFlagSet("start")) {
                    FlagStore.clearFlag("start");
                    FlagStore.setFlag("middle");
                    FlagStore.setFlag("end");
                    return;
                } else if (FlagStore.isFlagSet("start") || FlagStore.isFlagSet("middle") || FlagStore.isFlagSet("middle")) {
                    openScreen(type, lastParam);
                    return;
                } else {
                    FlagStore.setFlag("middle");
                }
            }
            openScreen(type, lastParam);
        }
    }
}
