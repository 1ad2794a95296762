package com.taltavik;

/** One ad network's ad: loaded for an ad point, then shown. */
public interface AdNetwork {
    /** Loads an ad for the point; blocks until it can be shown (true) or cannot (false). */
    boolean load(String point);

    void show();

    /** Waits AdContext.pollDelay, then tells whether the ad has come on screen. */
    boolean wasShown();

    /** Gives the ad up: a waiting load fails and its close no longer reports. */
    void markCompleted();

    void pause();

    void resume();
}
