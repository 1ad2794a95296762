/*
 * Tests the four ad network classes under Robolectric. Each load runs on a worker thread while the
 * test thread keeps idling the main looper, so work the networks post to the main thread still
 * runs. setUp gives every test a fresh activity, empty AdContext settings and active-ad set, and
 * reset network statics. It also creates an anonymous FlagStore whose onAdShown and onReturn
 * callbacks bump two counters that the tests assert on. A test puts a key and a spot setting per
 * network, loads with a point name, then checks the load result, activeAds membership and the
 * counters after show.
 */
package com.taltavik.admanager;

import android.app.Activity;
import android.os.Looper;
import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.implementations.UnityInterstitialAd;
import com.taltavik.admanager.implementations.UnityVideoAd;
import com.taltavik.admanager.implementations.VungleInterstitialAd;
import com.taltavik.admanager.implementations.VungleVideoAd;
import com.taltavik.ads.FlagStore;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The four ad networks on Android (Robolectric), through the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {

    /**
     * AtomicInteger keeps the counts correct whichever thread the callbacks fire on. The counts
     * start at zero for every test because JUnit builds a new test instance each time.
     */
    private final AtomicInteger shown = new AtomicInteger(), returned = new AtomicInteger();

    @Before
    public void setUp() {
        AdContext.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so a key, spot or loaded ad left by an earlier test cannot make a load succeed.
        AdContext.settings.clear();
        AdContext.activeAds.clear();
        AdContext.pollDelay = 1;
        // Each network's static state is reset, so an ad loaded in one test is not still ready in
        // the next.
        UnityInterstitialAd.reset();
        UnityVideoAd.reset();
        VungleInterstitialAd.reset();
        VungleVideoAd.reset();
        // The counters are only ever touched from these two callbacks.
        new FlagStore() {
            @Override
            public void onAdShown() {
                shown.incrementAndGet();
            }

            @Override
            public void onReturn() {
                returned.incrementAndGet();
            }
        };
    }

    /** Runs the work off the main thread, as AdManager does, while the main looper runs what it posts. */
    private static void offMainThread(Runnable work) {
        // The test thread cannot simply join: work that waits on something posted to the main
        // looper would never finish, because that looper only runs when idle() is called here.
        Thread thread = new Thread(work);
        thread.start();
        // Deadline of 10 s; at about 5 ms per pass, the loop makes roughly 2000 passes before
        // giving up.
        long end = System.currentTimeMillis() + 10000;
        while (thread.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                thread.join(5);
            } catch (InterruptedException e) {
                // An interrupted wait is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the worker is still running at the deadline.
        assertFalse("timed out", thread.isAlive());
    }

    private static boolean load(AdNetwork ad, String point) {
        // A one-element array is used because the lambda cannot assign a local variable.
        boolean[] loaded = new boolean[1];
        offMainThread(() -> loaded[0] = ad.load(point));
        return loaded[0];
    }

    /**
     * For the point "start", the spot setting a network reads is named after the network, for
     * example "unity_start". A successful show must call both callbacks exactly once and take the
     * ad out of activeAds.
     */
    private void loadsShowsAndCloses(AdNetwork ad, String key, String spot) {
        AdContext.settings.put(key, "key");
        AdContext.settings.put(spot, "spot");
        assertTrue(load(ad, "start"));
        assertTrue(AdContext.activeAds.contains(ad));
        // show runs on the test thread; only load goes through offMainThread.
        ad.show();
        assertTrue(ad.wasShown());
        assertEquals(1, shown.get());
        assertEquals(1, returned.get());
        assertFalse(AdContext.activeAds.contains(ad));
    }

    @Test
    public void unityInterstitial() {
        loadsShowsAndCloses(new UnityInterstitialAd(), "unity_key", "unity_start");
    }

    @Test
    public void unityVideo() {
        loadsShowsAndCloses(new UnityVideoAd(), "unity_key", "unityVideo_start");
    }

    @Test
    public void vungleInterstitial() {
        loadsShowsAndCloses(new VungleInterstitialAd(), "vungle_key", "vungle_start");
    }

    @Test
    public void vungleVideo() {
        loadsShowsAndCloses(new VungleVideoAd(), "vungle_key", "vungleVideo_start");
    }

    @Test
    public void eachNetworkRefusesWithoutItsKeyOrPoint() {
        AdNetwork[] ads = {new UnityInterstitialAd(), new UnityVideoAd(), new VungleInterstitialAd(), new VungleVideoAd()};
        // With no settings at all, every network refuses.
        for (AdNetwork ad : ads) {
            assertFalse(load(ad, "start"));
        }
        // Keys plus spots for a different point ("middle") still give a refusal for "start", so
        // the spot must match the point asked for.
        AdContext.settings.put("unity_key", "key");
        AdContext.settings.put("vungle_key", "key");
        AdContext.settings.put("unity_middle", "spot");
        AdContext.settings.put("vungle_middle", "spot");
        for (AdNetwork ad : ads) {
            assertFalse(load(ad, "start"));
        }
        assertTrue(AdContext.activeAds.isEmpty());
    }

    @Test
    public void eachNetworkLoadsAgainAfterAFailureOrAfterGivingUp() {
        AdNetwork[] ads = {new UnityInterstitialAd(), new UnityVideoAd(), new VungleInterstitialAd(), new VungleVideoAd()};
        String[] spots = {"unity_start", "unityVideo_start", "vungle_start", "vungleVideo_start"};
        for (String spot : spots) {
            AdContext.settings.put(spot, "spot");
        }
        // An empty key makes every load fail, which exercises the failure path before the retry
        // below.
        AdContext.settings.put("unity_key", "");
        AdContext.settings.put("vungle_key", "");
        // No Unity ad is left ready from an earlier test: the SDK has no activity until the next init.
        UnityAds.changeActivity(null);
        for (AdNetwork ad : ads) {
            assertFalse(load(ad, "start"));
        }
        AdContext.settings.put("unity_key", "key");
        AdContext.settings.put("vungle_key", "key");
        // Once the keys are set, each network loads again after the earlier failure, and again
        // after markCompleted. The failed loads never called onReturn, so returned equals i + 1
        // after the i-th show: 1 for Unity interstitial, up to 4 for Vungle video.
        for (int i = 0; i < ads.length; i++) {
            assertTrue(spots[i], load(ads[i], "start"));
            ads[i].markCompleted();
            assertTrue(spots[i], load(ads[i], "start"));
            ads[i].show();
            assertEquals(spots[i], i + 1, returned.get());
        }
    }

    @Test
    public void vungleLoadEndsWhenTheSdkHasNoPlayableAd() {
        AdContext.settings.put("vungle_key", "key");
        AdContext.settings.put("vungle_start", "spot");
        AdContext.settings.put("vungleVideo_start", "spot");
        // While paused a Vungle load returns false, and after resume it succeeds again; each of
        // the two shows adds one return, giving 2.
        for (AdNetwork ad : new AdNetwork[] {new VungleInterstitialAd(), new VungleVideoAd()}) {
            assertTrue(load(ad, "start"));
            ad.pause();
            assertFalse(load(ad, "start"));
            ad.resume();
            assertTrue(load(ad, "start"));
            ad.show();
        }
        assertEquals(2, returned.get());
    }

    @Test
    public void unityShowsTheZoneThatThePointsSettingNames() {
        AdContext.settings.put("unity_key", "key");
        AdContext.settings.put("unity_start", "zone-a");
        AdContext.settings.put("unityVideo_start", "zone-b");
        String[] zones = new String[2];
        AdNetwork[] ads = {new UnityInterstitialAd(), new UnityVideoAd()};
        for (int i = 0; i < ads.length; i++) {
            AdNetwork ad = ads[i];
            // slot is an effectively final copy of i for the lambda.
            int slot = i;
            assertTrue(load(ad, "start"));
            // The SDK hands the zone it shows to onVideoCompleted; the calls go on to the ad.
            UnityAds.setListener((IUnityAdsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {IUnityAdsListener.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onVideoCompleted")) {
                            zones[slot] = (String) args[0];
                        }
                        // Forwarding every call to the ad keeps its own listener behaviour, so the
                        // show still ends with onReturn.
                        return method.invoke(ad, args);
                    }));
            ad.show();
        }
        assertArrayEquals(new String[] {"zone-a", "zone-b"}, zones);
        assertEquals(2, returned.get());
    }

    @Test
    public void theManagerShowsTheFirstNetworkThatLoadsOrGoesOn() {
        AdManager manager = new AdManager();
        // With nothing configured the manager shows nothing, yet still calls onReturn once, so the
        // caller always gets control back.
        offMainThread(() -> manager.show("end"));
        assertEquals(0, shown.get());
        assertEquals(1, returned.get());

        // Only the Vungle video spot for "end" is set, so that network is the one shown: shown
        // goes to 1 and returned to 2.
        AdContext.settings.put("vungle_key", "key");
        AdContext.settings.put("vungleVideo_end", "spot");
        offMainThread(() -> manager.show("end"));
        assertEquals(1, shown.get());
        assertEquals(2, returned.get());
    }
}
