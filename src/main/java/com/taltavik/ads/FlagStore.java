package com.taltavik.ads;

import com.taltavik.admanager.AdManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's ad points ("start", "middle", "end"). Clearing a point shows its ad; when the ad
 * closes, or none can be shown, onReturn() runs on the registered instance.
 */
public abstract class FlagStore {

    /** The registered store: the points set are its own, so a new game starts with none. */
    public static FlagStore instance;
    private final Set<String> flags = ConcurrentHashMap.newKeySet();

    protected FlagStore() {
        instance = this;
    }

    public static void setFlag(String name) {
        instance.flags.add(name);
    }

    public static boolean isFlagSet(String name) {
        return instance.flags.contains(name);
    }

    public static void clearFlag(String name) {
        instance.flags.remove(name);
        AdManager.showAd(name);
    }

    /** An ad has come on screen. */
    public abstract void onAdShown();

    /** The ad has closed, or none could be shown: the game goes on. */
    public abstract void onReturn();
}
