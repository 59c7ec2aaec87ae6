package com.tallavia.rhlibs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.plainads.Ads;

/**
 * Loads and shows the reward video, the interstitial and the banner for RHPlatformHandler. The game
 * calls in from its GL thread, so the ad work is posted to the UI thread; load and reward outcomes
 * go back through RHPlatformHandler.rewardReady, rewardHandle and interstitialReady.
 */
public class MiAdHelper {
    private final Activity mActivity;
    private final String mBannerId;
    private final boolean mBannerOnTop;
    private final boolean mBannerEnabled;
    private final Ads.FullScreenAd mRewardAd;
    private final Ads.FullScreenAd mInterstitialAd;
    private FrameLayout mBannerContainer;

    public MiAdHelper(Activity activity, String appName, String appId, String splashId,
                      String interstitialId, String rewardId, String bannerId, boolean debug,
                      boolean bannerOnTop, boolean bannerEnabled) {
        mActivity = activity;
        mBannerId = bannerId;
        mBannerOnTop = bannerOnTop;
        mBannerEnabled = bannerEnabled;
        Ads.init(activity, appId, appName, debug);
        mRewardAd = new Ads.FullScreenAd(rewardId, true);
        mInterstitialAd = new Ads.FullScreenAd(interstitialId, false);
    }

    public void loadRewardAd() {
        mActivity.runOnUiThread(() -> mRewardAd.load(RHPlatformHandler::rewardReady));
    }

    /** With nothing loaded the game is told at once that no reward was earned. */
    public void showRewardAd() {
        mActivity.runOnUiThread(() -> {
            if (mRewardAd.isLoaded()) {
                mRewardAd.show(mActivity, RHPlatformHandler::rewardHandle);
            } else {
                RHPlatformHandler.rewardHandle(false);
            }
        });
    }

    public void loadInterstitialAd() {
        mActivity.runOnUiThread(() -> mInterstitialAd.load(RHPlatformHandler::interstitialReady));
    }

    public void showInterstitialAd() {
        mActivity.runOnUiThread(() -> {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show(mActivity, rewarded -> { });
            }
        });
    }

    public void setBannerVisible(final boolean visible) {
        if (!mBannerEnabled) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (mBannerContainer == null) {
                if (!visible) {
                    return;
                }
                mBannerContainer = new FrameLayout(mActivity);
                mActivity.addContentView(mBannerContainer, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        mBannerOnTop ? Gravity.TOP : Gravity.BOTTOM));
                Ads.loadBanner(mBannerContainer, mBannerId);
            }
            mBannerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }
}
