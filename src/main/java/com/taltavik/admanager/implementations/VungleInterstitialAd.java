/*
 * Loads and shows a non-incentivised Vungle ad for the placement stored in settings under
 * "vungle_" plus the load argument. load() first waits for the UI thread to create and store the
 * static VunglePub handle, then attaches this instance as event listener and waits until an ad is
 * playable or a callback or markCompleted() clears loading. Events then drive the flags:
 * onAdPlayableChanged() and onAdUnavailable() settle the load, onAdStart() sets shown for
 * wasShown(), and onAdEnd() detaches the listener and reports the close. pause() and resume()
 * forward to the handle.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.InterstitialAdBase;
import com.taltavik.platform.Logger;
import com.taltavik.platform.GameUtils;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleInterstitialAd extends InterstitialAdBase implements AdNetwork, EventListener {

    /**
     * Shared by all instances; null until init succeeds on the UI thread and again after reset().
     */
    private static VunglePub vunglePub = null;
    private boolean loading = false;
    private boolean failed = false;
    private boolean shown = false;
    private String spotId = null;
    private boolean completed = false;

    public static void reset() {
        Logger.log("vungle ad init");
        vunglePub = null;
    }

    @Override
    public final boolean load(final String arg) {
        // Set before posting init so the first wait runs until init stores the handle or
        // onLoadFailed clears loading. A failure or markCompleted of an earlier load no longer
        // counts.
        loading = true;
        failed = false;
        completed = false;
        if (AdContext.settings.get("vungle_key") == null) {
            Logger.log("vungle_key not found");
            return false;
        }
        if (AdContext.settings.get("vungle_" + arg) == null) {
            Logger.log("vungle spot id not found");
            return false;
        }

        ((Activity)AdContext.activity).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Only the first load, or the first after reset() or a failed init, calls
                    // init.
                    if (vunglePub == null) {
                        VunglePub pub = VunglePub.getInstance();
                        if (pub.init((Activity)AdContext.activity, (String)AdContext.settings.get("vungle_key"))) {
                            vunglePub = pub;
                        } else {
                            // A false init clears loading, so the wait below stops with the handle
                            // still null.
                            onLoadFailed();
                        }
                    }
                } catch (Exception e) {
                    onLoadFailed();
                }
            }
        });

        // Wait for the SDK to be initialised on the UI thread
        while (vunglePub == null && loading) {
            GameUtils.sleep(500);
        }
        if (vunglePub == null) {
            return false;
        }

        // Attached before the wait, so that onAdPlayableChanged and onAdUnavailable reach this
        // instance; detached again when the load fails, and in onAdEnd.
        vunglePub.addEventListeners(this);
        while (loading && !vunglePub.isAdPlayable()) {
            GameUtils.sleep(500);
        }
        // failed is true after onAdUnavailable(), onAdPlayableChanged(false) or markCompleted();
        // any of those makes load() return false.
        if (failed || !vunglePub.isAdPlayable()) {
            vunglePub.removeEventListeners(this);
            return false;
        }

        AdContext.activeAds.add(this);
        this.spotId = (String)AdContext.settings.get("vungle_" + arg);
        return true;
    }

    @Override
    public final void show() {
        // Reset so wasShown() answers for this play only; onAdStart() sets it.
        shown = false;
        AdConfig config = new AdConfig();
        config.setPlacement(spotId);
        config.setIncentivized(false);
        vunglePub.playAd(config);
    }

    @Override
    public final boolean wasShown() {
        GameUtils.sleep(AdContext.pollDelay);
        return shown;
    }

    @Override
    public final synchronized void markCompleted() {
        completed = true;
        // Ending loading makes a running load() stop waiting; failed then makes it return false.
        loading = false;
        failed = true;
    }

    private void onLoadFailed() {
        Logger.log("vungle ad failed to load");
        loading = false;
        failed = true;
    }

    @Override
    public final void pause() {
        // Uses the static handle, so it needs an earlier load() that got past init.
        vunglePub.onPause();
    }

    @Override
    public final void resume() {
        vunglePub.onResume();
    }

    @Override
    public void onVideoView(boolean b, int i, int i1) {
    }

    @Override
    public void onAdUnavailable(String message) {
        onLoadFailed();
    }

    @Override
    public void onAdStart() {
        Logger.log("vungle ad shown");
        shown = true;
        AdManager.notifyShown();
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        // Clearing loading lets load() leave its wait; failed stays false, so it returns true if
        // the ad is still playable.
        if (isAdPlayable) {
            Logger.log("vungle ad loaded");
            loading = false;
            failed = false;
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void onAdEnd(boolean wasCallToActionClicked) {
        Logger.log("vungle ad closed");
        AdContext.activeAds.remove(this);
        // The handle can be null here after reset().
        if (vunglePub != null) {
            vunglePub.removeEventListeners(this);
        }
        // markCompleted() suppresses the close notification.
        if (!completed) {
            AdManager.notifyClosed();
        }
    }
}
