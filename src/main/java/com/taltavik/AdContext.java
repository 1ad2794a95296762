package com.taltavik;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the ad networks run with: their keys and spot ids ("unity_key", "unity_&lt;point&gt;",
 * "unityVideo_&lt;point&gt;", "vungle_key", "vungle_&lt;point&gt;", "vungleVideo_&lt;point&gt;"; none on
 * the desktop), the Android activity, the ads on screen and the delay of one show poll (ms).
 */
public final class AdContext {
    public static final Map<String, Object> settings = new ConcurrentHashMap<>();
    public static Object activity;
    public static final List<AdNetwork> activeAds = new CopyOnWriteArrayList<>();
    public static int pollDelay = 500;
}
