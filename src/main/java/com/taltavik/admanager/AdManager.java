package com.taltavik.admanager;

import com.taltavik.AdNetwork;
import com.taltavik.admanager.implementations.UnityInterstitialAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.admanager.implementations.VungleInterstitialAd;
import com.taltavik.admanager.implementations.VungleVideoAd;
import com.taltavik.ads.FlagStore;

/**
 * Shows the ad for an ad point: each network in turn loads, and the first that loads is shown.
 * The game goes on (FlagStore.onReturn) when that ad closes, when it never comes on screen, or
 * when no network loads.
 */
public final class AdManager {

    /** Polls of wasShown before a shown ad counts as never shown. */
    static final int SHOW_POLLS = 10;

    public static AdManager instance;
    final AdNetwork[] networks;

    public AdManager() {
        instance = this;
        networks = new AdNetwork[] {new UnityInterstitialAd(), new VungleInterstitialAd(), new UnityVideoAd(), new VungleVideoAd()};
    }

    public static void notifyShown() {
        FlagStore.instance.onAdShown();
    }

    public static void notifyClosed() {
        FlagStore.instance.onReturn();
    }

    /** Shows the point's ad off the calling thread. */
    public static void showAd(final String point) {
        new Thread("ad " + point) {
            @Override
            public void run() {
                instance.show(point);
            }
        }.start();
    }

    void show(String point) {
        for (AdNetwork network : networks) {
            if (network.load(point)) {
                network.show();
                for (int i = 0; i < SHOW_POLLS; i++) {
                    if (network.wasShown()) {
                        return;
                    }
                }
                network.markCompleted();
                notifyClosed();
                return;
            }
        }
        notifyClosed();
    }
}
