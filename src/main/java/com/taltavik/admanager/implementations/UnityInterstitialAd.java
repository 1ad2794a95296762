/*
 * Loads and shows a Unity Ads interstitial whose zone id comes from settings under "unity_" plus
 * the load argument. load() posts a UI-thread task that calls SDK init unless it already ran,
 * makes this instance the SDK listener, then blocks its caller until the SDK can show or loading
 * ends. The SDK callbacks set the loading, failed and shown flags that load() and wasShown() read.
 * show() uses the zone id stored by a successful load(), and onHide() drops the ad from
 * AdContext.activeAds and reports the close.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.InterstitialAdBase;
import com.taltavik.platform.Logger;
import com.taltavik.platform.GameUtils;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityInterstitialAd extends InterstitialAdBase implements AdNetwork, IUnityAdsListener {

    /**
     * These are static so UnityAds.init runs only once per process across instances, until a
     * fetch fails. reset() clears them, so the next load initialises again.
     */
    private static boolean shown = false;
    private static boolean initialized = false;
    /**
     * True while load() waits; cleared by onFetchCompleted(), onLoadFailed() or markCompleted(),
     * any of which ends that wait.
     */
    private boolean loading = false;
    private boolean failed = false;
    private String spotId = null;
    /**
     * Set by markCompleted(); it keeps onHide() from reporting the close and keeps the next load()
     * from forcing init.
     */
    private boolean completed = false;

    public static void reset() {
        Logger.log("unity ad init");
        shown = false;
        initialized = false;
    }

    @Override
    public final boolean load(final String arg) {
        final UnityInterstitialAd self = this;
        loading = true;
        // A failure or markCompleted of an earlier load no longer counts. After a failed fetch,
        // init runs again, so that the SDK fetches again.
        if (failed && !completed) {
            initialized = false;
        }
        failed = false;
        completed = false;
        // Both settings entries must exist before any SDK call; load("menu"), for example, needs
        // "unity_key" and "unity_menu".
        if (AdContext.settings.get("unity_key") == null) {
            Logger.log("unity_key not found");
            return false;
        }
        if (AdContext.settings.get("unity_" + arg) == null) {
            Logger.log("unity spot id not found");
            return false;
        }

        ((Activity)AdContext.activity).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // initialized is static, so init runs for the first instance to get here and
                    // again once reset() or a failed, uncompleted earlier load clears it.
                    if (!initialized) {
                        UnityAds.changeActivity((Activity)AdContext.activity);
                        UnityAds.init((Activity)AdContext.activity, (String)AdContext.settings.get("unity_key"), self);
                        initialized = true;
                    }
                } catch (Exception e) {
                    onLoadFailed();
                }
            }
        });

        // Points callbacks at this instance even when init was called with an earlier one.
        UnityAds.setListener(this);
        // Block until an ad can be shown or loading has ended
        while (loading && !UnityAds.canShow()) {
            GameUtils.sleep(500);
        }
        // Checked again after the wait: markCompleted() during it sets failed, so load() returns
        // false even if an ad became ready.
        if (failed || !UnityAds.canShow()) {
            return false;
        }

        AdContext.activeAds.add(this);
        this.spotId = (String)AdContext.settings.get("unity_" + arg);
        return true;
    }

    @Override
    public final void show() {
        // Cleared first so wasShown() reports only onShow() for this play; the flag is static,
        // shared by all instances.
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
    public final synchronized void markCompleted() {
        this.completed = true;
        this.loading = false;
        this.failed = true;
    }

    private void onLoadFailed() {
        Logger.log("unity ad failed to load");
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
        Logger.log("unity ad shown");
        shown = true;
        AdManager.notifyShown();
    }

    @Override
    public void onHide() {
        Logger.log("unity ad closed");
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
        Logger.log("unity ad loaded");
        loading = false;
        failed = false;
    }
}
