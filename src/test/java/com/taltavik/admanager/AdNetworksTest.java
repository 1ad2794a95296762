package com.taltavik.admanager;

import android.app.Activity;
import android.os.Looper;
import com.taltavik.AdContext;
import com.taltavik.AdNetwork;
import com.taltavik.admanager.implementations.UnityInterstitialAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    @Test
    public void unity() throws Exception {
        AdContext.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContext.settings.put("unity_key", "k");
        AdContext.settings.put("unity_start", "s");
        AdNetwork ad = new UnityInterstitialAd();
        final boolean[] r = new boolean[2];
        Thread t = new Thread(() -> { r[0] = ad.load("start"); r[1] = true; });
        t.start();
        while (!r[1]) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        assertTrue(r[0]);
    }
}
