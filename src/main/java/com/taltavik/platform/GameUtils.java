package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.taltavik.ads.FlagStore;
import com.taltavik.lander.GameFlow;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Time, ids and the calls the game makes to the device. */
public final class GameUtils {

    /** The open dialog's title, text and options; null while none is open. */
    public static String dialogTitle, dialogText;
    public static String[] dialogOptions;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The id of a name: the same name always gives the same id. */
    public static int idFor(String name) {
        return name.hashCode();
    }

    public static String createUuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** True when the game has been started before on this machine. */
    public static boolean getInitFlag() {
        boolean started = Preferences.store.getBoolean("INIT", false);
        if (!started) {
            Preferences.store.putBoolean("INIT", true);
            Preferences.store.flush();
        }
        return started;
    }

    public static void reportException(String where, Throwable e) {
        Logger.logException(where, e);
    }

    public static void vibrate(int ms) {
        Gdx.input.vibrate(ms);
    }

    /**
     * Leaves the game. A set "end" point shows its ad first: clearing it runs onReturn when the ad
     * closes, or at once when none can be shown, and adPending makes that return end the app.
     */
    public static void exitApp() {
        if (FlagStore.isFlagSet("end")) {
            GameFlow.adPending = true;
            FlagStore.clearFlag("end");
        } else {
            Engine.instance.exit();
        }
    }

    public static void openUrl(String url) {
        if (!Gdx.net.openURI(url)) {
            Logger.log("cannot open " + url);
        }
    }

    public static void rateApp() {
        Logger.log("rating needs the app store, which the desktop has not");
    }

    /**
     * Opens a modal choice over the game. The index of the option chosen goes to the current
     * canvas's dialogAnswered.
     */
    public static void showDialog(String title, String text, String[] options) {
        dialogTitle = title;
        dialogText = text;
        dialogOptions = options;
    }
}
