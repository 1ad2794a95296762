package com.taltavik.platform;

/** The scene's settings that screens set: how far it may scroll. */
public final class Scene {

    public int scrollLimit;

    public void setScrollLimit(int limit) {
        scrollLimit = limit;
    }

    public void clear() {
        scrollLimit = 0;
    }
}
