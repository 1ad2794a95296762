/*
 * Stand-in for the Vungle SDK (an ad service that is not rebuilt here). It serves no ads: init
 * with an app id makes one placeholder ad playable at once, while the activity is not paused; an
 * added listener is told whether an ad is playable, and playAd() runs the ad through the
 * listeners (started, viewed, ended) at once.
 */
package com.vungle.publisher;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playable;
    private boolean paused;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Activity activity, String appId) {
        playable = activity != null && appId != null && !appId.isEmpty();
        return playable;
    }

    public boolean isAdPlayable() {
        return playable && !paused;
    }

    public void addEventListeners(EventListener... added) {
        for (EventListener listener : added) {
            listeners.addIfAbsent(listener);
            listener.onAdPlayableChanged(isAdPlayable());
        }
    }

    public void removeEventListeners(EventListener... removed) {
        for (EventListener listener : removed) {
            listeners.remove(listener);
        }
    }

    public void playAd(AdConfig config) {
        if (!isAdPlayable()) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onAdStart();
            listener.onVideoView(true, 0, 0);
            listener.onAdEnd(false);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
