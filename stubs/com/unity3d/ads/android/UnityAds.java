/*
 * Stand-in for the Unity Ads SDK (an ad service that is not rebuilt here). It serves no ads: init
 * with a game id makes one placeholder ad ready at once, and show() runs it through the listener
 * (shown, video started and completed, closed) at once.
 */
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {

    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean ready;
    private static String zone;

    public static void changeActivity(Activity newActivity) {
        activity = newActivity;
    }

    public static void init(Activity initActivity, String gameId, IUnityAdsListener initListener) {
        activity = initActivity;
        listener = initListener;
        ready = gameId != null && !gameId.isEmpty();
        if (ready) {
            listener.onFetchCompleted();
        } else {
            listener.onFetchFailed();
        }
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    public static boolean canShow() {
        return ready && activity != null;
    }

    public static void setZone(String zoneId) {
        zone = zoneId;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        IUnityAdsListener shownTo = listener;
        shownTo.onShow();
        shownTo.onVideoStarted();
        shownTo.onVideoCompleted(zone, false);
        shownTo.onHide();
        return true;
    }
}
