/*
 * Loads and shows an incentivised Vungle video for the placement stored in settings under
 * "vungleVideo_" plus the load argument, with the shared key "vungle_key". load() waits for the UI
 * thread to store the static VunglePub handle, attaches this instance as event listener, and waits
 * until an ad is playable or loading is cleared by a callback or markCompleted(). Vungle events
 * then update the flags: playability callbacks settle the load, onAdStart() feeds wasShown(),
 * onVideoView() only logs, and onAdEnd() detaches the listener and reports the close.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;

import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.VideoAdBase;
import com.taltavik.platform.Logger;
import com.taltavik.platform.GameUtils;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleVideoAd extends VideoAdBase implements AdNetwork, EventListener {

    /**
     * Per class, not per instance: one init serves every VungleVideoAd until reset() sets it back
     * to null.
     */
    private static VunglePub vunglePub = null;
    private boolean loading = false;
    private boolean failed = false;
    private boolean shown = false;
    private String spotId = null;
    private boolean completed = false;

    public static void reset() {
        Logger.log("vungleVideo ad init");
        vunglePub = null;
    }

    @Override
    public final boolean load(final String arg) {
        // Set first so the init wait below continues until the handle is stored or a failure
        // clears loading. A failure or markCompleted of an earlier load no longer counts.
        loading = true;
        failed = false;
        completed = false;
        // Missing key or placement ends load() before any UI-thread work; load("level"), for
        // example, needs "vungle_key" and "vungleVideo_level".
        if (AdContext.settings.get("vungle_key") == null) {
            Logger.log("vungle_key not found");
            return false;
        }
        if (AdContext.settings.get("vungleVideo_" + arg) == null) {
            Logger.log("vungleVideo spot id not found");
            return false;
        }

        ((Activity)AdContext.activity).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (vunglePub == null) {
                        VunglePub pub = VunglePub.getInstance();
                        // If init reports false the handle stays null, and onLoadFailed() clears
                        // loading so the wait below can end.
                        if (pub.init((Activity)AdContext.activity, (String)AdContext.settings.get("vungle_key"))) {
                            vunglePub = pub;
                        } else {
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
        // Null here means init failed or threw, or markCompleted() ended the wait first.
        if (vunglePub == null) {
            return false;
        }

        // Attached before the wait, so that onAdPlayableChanged and onAdUnavailable reach this
        // instance; detached again when the load fails, and in onAdEnd.
        vunglePub.addEventListeners(this);
        while (loading && !vunglePub.isAdPlayable()) {
            GameUtils.sleep(500);
        }
        // Example: onAdPlayableChanged(false) sets failed and clears loading, so the wait ends and
        // the listener is detached before returning false.
        if (failed || !vunglePub.isAdPlayable()) {
            vunglePub.removeEventListeners(this);
            return false;
        }

        AdContext.activeAds.add(this);
        this.spotId = (String)AdContext.settings.get("vungleVideo_" + arg);
        return true;
    }

    @Override
    public final void show() {
        shown = false;
        AdConfig config = new AdConfig();
        config.setPlacement(spotId);
        // Requests an incentivised play for the stored placement.
        config.setIncentivized(true);
        vunglePub.playAd(config);
    }

    @Override
    public final boolean wasShown() {
        // Waits AdContext.pollDelay before reading shown, so callers polling this are paced by
        // that delay.
        GameUtils.sleep(AdContext.pollDelay);
        return shown;
    }

    @Override
    public final synchronized void markCompleted() {
        completed = true;
        loading = false;
        failed = true;
    }

    private void onLoadFailed() {
        Logger.log("vungleVideo ad failed to load");
        loading = false;
        failed = true;
    }

    @Override
    public final void pause() {
        vunglePub.onPause();
    }

    @Override
    public final void resume() {
        vunglePub.onResume();
    }

    @Override
    public void onVideoView(boolean b, int i, int i1) {
        // Only logs, choosing the reward or skip message by b and noting when AdManager.instance
        // is null; no AdManager event is sent.
        if(b) {
            if(AdManager.instance != null) {
                Logger.log("onRewardUserEvent");
            } else {
                Logger.log("Admanager Instance not created!!! AdManager events will not be received");
            }
        } else {
            if(AdManager.instance != null) {
                Logger.log("onSkipUserEvent");
            } else {
                Logger.log("Admanager Instance not created!!! AdManager events will not be received");
            }
        }
    }

    @Override
    public void onAdUnavailable(String message) {
        onLoadFailed();
    }

    @Override
    public void onAdStart() {
        Logger.log("vungleVideo ad shown");
        shown = true;
        AdManager.notifyShown();
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        if (isAdPlayable) {
            Logger.log("vungleVideo ad loaded");
            loading = false;
            failed = false;
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void onAdEnd(boolean wasCallToActionClicked) {
        Logger.log("vungleVideo ad closed");
        AdContext.activeAds.remove(this);
        // Guarded because reset() may have cleared the handle.
        if (vunglePub != null) {
            vunglePub.removeEventListeners(this);
        }
        // A markCompleted() call before this suppresses the close notification.
        if (!completed) {
            AdManager.notifyClosed();
        }
    }
}
