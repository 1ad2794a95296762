/*
 * Loads and shows a Unity Ads video for the zone id stored in settings under "unityVideo_" plus
 * the load argument, sharing "unity_key" with the interstitial. load() posts SDK init to the UI
 * thread when it has not run, sets this instance as listener and polls every 500 ms until the SDK
 * can show or a callback or markCompleted() clears loading. onShow() sets the static shown flag
 * that wasShown() returns; onHide() removes the ad from AdContext.activeAds and calls
 * AdManager.notifyClosed() unless markCompleted() ran.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.VideoAdBase;
import com.taltavik.platform.Logger;
import com.taltavik.platform.GameUtils;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityVideoAd extends VideoAdBase implements AdNetwork, IUnityAdsListener {

    private static boolean shown = false;
    /**
     * Static, so one init serves all instances; reset() clears it, as does load() when the last
     * load failed without markCompleted().
     */
    private static boolean initialized = false;
    private boolean loading = false;
    private boolean failed = false;
    private boolean completed = false;
    private String spotId = null;

    public static void reset() {
        Logger.log("unity video ad init");
        shown = false;
        initialized = false;
    }

    @Override
    public final boolean load(final String arg) {
        final UnityVideoAd self = this;
        loading = true;
        // A failure or markCompleted of an earlier load no longer counts. After a failed fetch,
        // init runs again, so that the SDK fetches again.
        if (failed && !completed) {
            initialized = false;
        }
        failed = false;
        completed = false;
        // With no key or zone id, load() returns false before posting any work to the UI thread.
        if (AdContext.settings.get("unity_key") == null) {
            Logger.log("unity_key not found");
            return false;
        }
        if (AdContext.settings.get("unityVideo_" + arg) == null) {
            Logger.log("unity spot id not found");
            return false;
        }

        ((Activity)AdContext.activity).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (!initialized) {
                        UnityAds.changeActivity((Activity)AdContext.activity);
                        // Passes self because this runs inside the Runnable, where this is the
                        // Runnable.
                        UnityAds.init((Activity)AdContext.activity, (String)AdContext.settings.get("unity_key"), self);
                        initialized = true;
                    }
                } catch (Exception e) {
                    // Ends the wait in load() with failed set, so it returns false.
                    onLoadFailed();
                }
            }
        });

        UnityAds.setListener(this);
        // Block until an ad can be shown or loading has ended
        while (loading && !UnityAds.canShow()) {
            GameUtils.sleep(500);
        }
        // canShow() is asked again because the wait also ends when a callback clears loading
        // without a ready ad.
        if (failed || !UnityAds.canShow()) {
            return false;
        }

        AdContext.activeAds.add(this);
        // Stored only on success; show() passes it to setZone.
        this.spotId = (String)AdContext.settings.get("unityVideo_" + arg);
        return true;
    }

    @Override
    public final void show() {
        shown = false;
        UnityAds.setZone(spotId);
        UnityAds.show();
    }

    @Override
    public final boolean wasShown() {
        GameUtils.sleep(AdContext.pollDelay);
        return shown;
    }

    @Override
    public final void markCompleted() {
        completed = true;
        // Clearing loading and setting failed ends a running load() wait and makes it return
        // false.
        loading = false;
        failed = true;
    }

    private void onLoadFailed() {
        Logger.log("unity video ad failed to load");
        loading = false;
        failed = true;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
        UnityAds.changeActivity((Activity)AdContext.activity);
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String s, boolean b) {
    }

    @Override
    public void onShow() {
        Logger.log("unity video ad shown");
        shown = true;
        AdManager.notifyShown();
    }

    @Override
    public void onHide() {
        Logger.log("unity video ad closed");
        AdContext.activeAds.remove(this);
        if (!completed) {
            AdManager.notifyClosed();
        }
    }

    @Override
    public void onFetchFailed() {
        onLoadFailed();
    }

    @Override
    public void onFetchCompleted() {
        Logger.log("unity video ad loaded");
        loading = false;
        failed = false;
    }
}
