/*
 * Logs under one tag, to libGDX's application log once Gdx.app exists and to standard output or
 * error before that.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

/** Writes to the application log; a message shows when its level is at most logLevel. */
public final class Logger {

    public static int logLevel = 1;

    public static void log(String msg) {
        log(msg, (short) 1);
    }

    public static void log(String msg, short level) {
        // Lower levels matter more: with logLevel 1, level 1 shows and level 2 is dropped.
        if (level > logLevel) {
            return;
        }
        if (Gdx.app != null) {
            Gdx.app.log("MonkeyLander", msg);
        } else {
            System.out.println("MonkeyLander: " + msg);
        }
    }

    /**
     * Exceptions skip the level check.
     */
    public static void logException(String where, Throwable e) {
        if (Gdx.app != null) {
            Gdx.app.error("MonkeyLander", where, e);
        } else {
            System.err.println("MonkeyLander: " + where);
            e.printStackTrace();
        }
    }
}
