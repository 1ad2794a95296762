package com.taltavik.ads;

import com.taltavik.admanager.AdManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's ad points ("start", "middle", "end"). Clearing a point shows its ad; when the ad
 * closes, or none can be shown, onReturn() runs on the registered instance.
 */
public abstract class FlagStore {

    private static final Set<String> flags = ConcurrentHashMap.newKeySet();
    public static FlagStore instance;

    protected FlagStore() {
        instance = this;
    }

    public static void setFlag(String name) {
        flags.add(name);
    }

    public static boolean isFlagSet(String name) {
        return flags.contains(name);
    }

    public static void clearFlag(String name) {
        flags.remove(name);
        AdManager.showAd(name);
    }

    /** An ad has come on screen. */
    public abstract void onAdShown();

    /** The ad has closed, or none could be shown: the game goes on. */
    public abstract void onReturn();
}
