package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

/** The game's saved settings; every change is written at once. */
public final class Preferences {

    public static final com.badlogic.gdx.Preferences store = Gdx.app.getPreferences("monkey_lander");

    public static String get(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public static void set(String key, String value) {
        store.putString(key, value);
        store.flush();
    }
}
