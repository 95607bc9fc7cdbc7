/*
 * Tests the splash screen's two ways into HomeActivity against the ad stubs, whose InterstitialAd
 * always fails to load on a later main-looper turn and reports itself closed when shown. The first
 * test pins the failure path's delay at exactly 2000 ms. The second calls onAdLoaded by hand on
 * the activity's listener, and both must end with HomeActivity started and the splash finishing.
 */
package com.cyvedex.clearmemory;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpalshActivityTest {

    @Test
    public void failedAdOpensHomeAfterTwoSeconds() {
        SpalshActivity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
        // 1999 ms is one short of the delay, so nothing may have started yet; the next millisecond
        // must reach it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertHomeStarted(splash);
    }

    @Test
    public void loadedAdIsShownAndClosingItOpensHome() {
        SpalshActivity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
        // The test plays the ad SDK's part: the ad loads, is shown, and the stand-in closes it.
        Object ad = ReflectionHelpers.getField(splash, "mInterstitialAd");
        ReflectionHelpers.<AdListener>getField(ad, "m_adListener").onAdLoaded();
        assertHomeStarted(splash);
    }

    private static void assertHomeStarted(SpalshActivity p_splash) {
        Intent started = shadowOf(p_splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(p_splash.isFinishing());
    }
}
