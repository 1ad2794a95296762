package com.taltavik.game;

import com.taltavik.platform.Engine;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Logger;
import com.taltavik.platform.Preferences;

/**
 * Starts the game and co-ordinates work between different components such as render, update cycles
 */

public final class GameManager {

    /** The current canvas. */
    public static GameCanvas currentCanvas;

    /** The instance. */
    public static GameManager instance;

    /** The screen height. */
    public static int screenHeight;

    /** The screen width. */
    public static int screenWidth;

    /** The init flag. */
    public static boolean initFlag;

    /** The max level. */
    public static int maxLevel;

    /** The game cams, render handled for World and UI separately. */
    public static GameCameras cameras;
    public static boolean uuidRegistered;
    public static String uuidSeed = "";
    public static String uuid;

    /**
     * Instantiates a new gm.
     */
    public GameManager() {
        // A failure is logged and reported but not rethrown. Fields assigned after the failing
        // step keep their defaults, and cameras may then be null.
        try {
            GameManager.instance = this;
            // The virtual resolution is fixed at 800x480. ScrollingText reads screenWidth.
            GameManager.screenWidth = 800;
            GameManager.screenHeight = 480;
            GameManager.maxLevel = 99;
            GameManager.initFlag = GameUtils.getInitFlag();
            // A stored UUID means seed collection has already finished. Otherwise key presses
            // build the seed.
            uuidRegistered = Preferences.store.getString("UUID", null) != null;
            cameras = new GameCameras(Engine.instance.batch);
        } catch (Exception EX) {
            Logger.logException("GameManager->constructor", EX);
            GameUtils.reportException("GameManager->constructor", EX);
        }
    }

    /** To be called before closing game. */
    public static void pause() {
        // Pause is forwarded only to an active canvas. Exceptions are logged and reported, not
        // thrown.
        try {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.pause();
            } else {
                Logger.log("Game.pause:->currentCanvas null", (short) 1);
            }

        } catch (Exception EX) {
            Logger.logException("GameManager->pause", EX);
            GameUtils.reportException("GameManager->pause", EX);
        }
    }

    /**
     * Key pressed.
     *
     * @param keycode the keycode
     */
    public static void keyPressed(int keycode) {
        try {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.keyPressed(keycode);
            } else {
                Logger.log("Game.keyPressed:->currentCanvas null", (short) 1);
            }
            // Every key press feeds the seed even when no canvas is active. Key releases do not.
            collectSeed(keycode, keycode);
        } catch (Exception EX) {
            Logger.logException("GameManager->keyPressed", EX);
            GameUtils.reportException("GameManager->keyPressed", EX);
        }
    }

    /**
     * Key released.
     *
     * @param keycode the keycode
     */
    public static void keyReleased(int keycode) {
        try {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.keyReleased(keycode);
            } else {
                Logger.log("Game.keyReleased:->currentCanvas null", (short) 1);
            }
        } catch (Exception EX) {
            Logger.logException("GameManager->keyReleased", EX);
            GameUtils.reportException("GameManager->keyReleased", EX);
        }
    }

    /**
     * Collect seed.
     *
     * @param x the x
     * @param y the y
     */
    public static void collectSeed(int x, int y) {
        if (!uuidRegistered) {
            // The decimal digits of x and then y are appended to the seed.
            uuidSeed = uuidSeed + x + y;
        }
        // Once the seed passes 13 characters, a UUID is created and saved under "UUID", and
        // collection stops for good.
        if (!uuidRegistered && uuidSeed.length() > 13) {
            uuid = GameUtils.createUuid(uuidSeed);
            uuidRegistered = true;
            Preferences.set("UUID", uuid);
        }
    }
}
