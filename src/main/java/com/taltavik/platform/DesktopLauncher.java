package com.taltavik.platform;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Starts the game in an 800x480 desktop window. */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Monkey lander");
        config.setWindowedMode(800, 480);
        // The game steps its physics once a frame, as at 60 frames a second.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Engine(), config);
    }
}
