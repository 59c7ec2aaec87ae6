/*
 * Drives the ad calls through RHPlatformHandler's static methods once AppActivityTest.startAgreed
 * has accepted the privacy dialog. It then checks what reached the native side through
 * NativeGame.RECEIVED. Every call posts its work to the main looper, so each step idles before
 * anything is asserted.
 */
package com.tallavia.ludo.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.tallavia.rhlibs.MiAdHelper;
import com.tallavia.rhlibs.RHPlatformHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.plainads.Ads;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import nativegame.NativeGame;

/** The ads that AppActivity builds after consent, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void startAgreed() {
        // RECEIVED is static, so clearing it keeps one test's native calls out of the next.
        NativeGame.RECEIVED.clear();
        activity = AppActivityTest.startAgreed();
    }

    @Test
    public void rewardAdLoadsAndRewards() {
        RHPlatformHandler.loadRewardAd();
        AppActivityTest.idle();
        RHPlatformHandler.showRewardAd();
        // Idles for the ad's play time so that the reward callback has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ads.PLAY_MILLIS));
        assertEquals(Arrays.asList("rewardAdReady(true)", "rewardAdHandle(true)"), NativeGame.RECEIVED);
    }

    @Test
    public void rewardAdWithNothingLoadedGivesNoReward() {
        // Nothing was loaded, so MiAdHelper takes its else branch and reports false straight away.
        RHPlatformHandler.showRewardAd();
        AppActivityTest.idle();
        assertEquals(Arrays.asList("rewardAdHandle(false)"), NativeGame.RECEIVED);
    }

    @Test
    public void interstitialLoadsAndShows() {
        RHPlatformHandler.loadInterstitialAd();
        AppActivityTest.idle();
        RHPlatformHandler.showInterstitialAd();
        AppActivityTest.idle();
        assertEquals(Arrays.asList("interstitialAdReady(true)"), NativeGame.RECEIVED);
        // The interstitial's show callback ignores its flag, so RECEIVED holds only the readiness
        // result, while the shown ad appears as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialWithEmptyUnitFailsToLoad() {
        // Replaces the helper set up at start with one whose splash and interstitial ids are both
        // empty; the load then reports false.
        RHPlatformHandler.initAds(new MiAdHelper(activity, "app", "1", "", "", "reward", "banner", false, false, true));
        RHPlatformHandler.loadInterstitialAd();
        AppActivityTest.idle();
        assertEquals(Arrays.asList("interstitialAdReady(false)"), NativeGame.RECEIVED);
    }

    private ViewGroup content() {
        // addContentView puts the banner container here, after the game's own view at index 0.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void bannerShowsAndHides() {
        // 360x780 dp at xxhdpi is 1080x2340 px, a ratio of about 0.46, which is under 0.57, so the
        // call passes isCanHoldBanner.
        RHPlatformHandler.setBannerAdVisible(true);
        AppActivityTest.idle();
        assertTrue(content().getChildAt(1).isShown());
        RHPlatformHandler.setBannerAdVisible(false);
        AppActivityTest.idle();
        assertFalse(content().getChildAt(1).isShown());
    }

    @Test
    public void bannerNeverReachesTheHelperOnAShortScreen() {
        RHPlatformHandler.setBannerAdVisible(true);
        AppActivityTest.idle();
        // Under the default qualifiers isCanHoldBanner is false, so no container is ever added.
        assertEquals(1, content().getChildCount());
    }
}
