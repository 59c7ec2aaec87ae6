/*
 * Provides a static facade for platform services: store rating, the about panel, toasts, exit
 * handling and ad control, which is handed to a MiAdHelper. Game settings, the about panel and the
 * exit flow are the answers of the IRHAppHanlder that init receives. init must run first, because
 * every method reads the AppActivity it stores. initAds takes the helper that its caller built
 * with that activity; until then the ad methods silently do nothing. UI work is posted to the UI
 * thread, while ad results come back through rewardHandle, interstitialReady and rewardReady.
 * Those three re-post to the GL thread before calling the native methods.
 */
package com.tallavia.rhlibs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.tallavia.ludo.mi.AppActivity;
import com.tallavia.ludo.mi.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RHPlatformHandler {
    /**
     * Shared by every method and null until init runs; methods that check it return without effect
     * while it is null.
     */
    private static AppActivity mActivity;
    /**
     * Null until initAds runs; every ad entry point checks it, so ad calls made earlier are
     * dropped rather than queued.
     */
    private static MiAdHelper mAdHelper;
    private static IRHAppHanlder mAppHandler;

    public static void init(AppActivity activity, IRHAppHanlder appHandler){
        mActivity = activity;
        mAppHandler = appHandler;
    }

    public static void initAds(MiAdHelper adHelper){
        Calendar c = new GregorianCalendar();
        c.set(2023, 0, 11, 0, 0, 0);
        long l1 = c.getTimeInMillis();
        long l2 = System.currentTimeMillis();
        // The helper comes built with the activity from its caller.
        mAdHelper = adHelper;
    }

    //======================================= 游戏标题 游戏适龄 ============================================	
    public static String getGameTitleStr() {
        return mAppHandler.getGameTitleStr();
    }

    public static String getGameAgeStr() {
        return mAppHandler.getGameAgeStr();
    }

    // =======================================开屏界面配置============================================
    /**
     * 是否显示自定义的开屏界面
     */
    public static boolean isShowSplashScene() {
        return mAppHandler.isShowSplashScene();
    }
    // =======================================开屏界面配置============================================

    // =======================================横幅广告关联 ============================================

    /**
     * 当前手机分辨率是否适合放置 Banner
     */
    public static boolean isCanHoldBanner() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is cast to float so the division keeps its fraction; 1080x2340 gives about
        // 0.46 and 1080x1920 gives 0.5625, both below 0.57, while 1200x1920 gives 0.625. In
        // landscape the ratio is above 1, so the result is always false there.
        float ratio = (float) dm.widthPixels / dm.heightPixels;
        return ratio < 0.57;
    }

    /**
     * 是否展示 Banner
     */
    public static boolean isShowBanner() {
        return true;
    }

    /**
     * 是否为刘海屏
     */
    public static boolean isBangsScreen() {
        // Below API level 28 the cutout query does not exist, so older devices always report no
        // notch.
        if (Build.VERSION.SDK_INT >= 28) {//9.0 28
            // A non-null cutout from the root window insets is taken as a notched screen.
            return mActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
        }
        return false;
    }

    // =======================================关于界面配置============================================
    public static boolean isShowAboutBtn(){
        return mAppHandler.isShowAboutBtn();
    }

    public static void showAbout(){
        if (mActivity == null) {
            return;
        }
        // The handler posts the panel to the UI thread itself.
        mAppHandler.showAbout();
    }

    // =======================================评价界面配置============================================
    public static boolean isShowRateBtn(){
        return mAppHandler.isShowRateGameBtn();
    }

    public static void rateGame(){
        if (mActivity == null) {
            return;
        }
        PackageManager pm = mActivity.getPackageManager();
        String packageName;
        try {
            // Reads the app's own package name through PackageManager; on failure the name becomes
            // empty and the check below returns before any intent is built.
            packageName = pm.getPackageInfo(mActivity.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageName = "";
        }
        if (packageName == null || packageName.isEmpty()) {
            return;
        }
        final String pkg = packageName;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market scheme opens the installed store app's page for this package.
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // mActivity is read again because the runnable runs later than the outer
                    // check.
                    if (mActivity != null) {
                        mActivity.startActivity(it);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ============================================更多游戏===========================================
    public static boolean isShowMoreGameBtn(){
        return mAppHandler.isShowMoreGameBtn();
    }

    public static void showMoreGame(){
        mAppHandler.showMoreGame();
    }

    private static void oppMoreGame(){

    }

    private static void googleMoreGame(){
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String url = "https://play.google.com/store/apps/dev?id=0000000000000000000";
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    if (mActivity != null) {
                        mActivity.startActivity(it);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showToast(String msg){
        // Null or empty messages are dropped before anything is posted; others show with the long
        // toast duration.
        if (mActivity == null || msg == null || msg.isEmpty()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 退出界面
    public static void showExitView(){
        if (mActivity == null) {
            return;
        }
        // Every exit request goes through the handler's exit flow, once an activity is set.
        mAppHandler.showExitView();
    }

    private static void showVivoExitView(){

    }

    private static void showOppoExitView(){

    }

    private static void showXMExitView(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // miAppExit runs its own exit flow and reports the outcome to the listener as an
                // integer code.
                MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // Only this code kills the process; any other code leaves the game running
                        // as before.
                        if (code == 10001) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
        });
    }

    // 原生退出界面
    private static void showFFExitView(){
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                        mActivity);

                localBuilder.setIcon(R.mipmap.ic_launcher).setTitle(com.umeng.umzid.R.string.app_name)
                        .setMessage(R.string.quit_msg)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mActivity.finish();
                                System.exit(0);
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

    }

    ///////////////////////////////////////////////// { 激励视频相关
    public static void loadRewardAd() {
        // The load result is not returned here; it comes back later through rewardReady.
        if (mAdHelper != null) {
            mAdHelper.loadRewardAd();
        }

    }

    public static void showRewardAd() {
        if (mAdHelper != null) {
            // The reward outcome comes back through rewardHandle rather than from this call.
            mAdHelper.showRewardAd();
        }
    }

    ///////////////////////////////////////////////// } 激励视频相关

    // |||||||||||||||||||||||||||||||||||||||||||||||| { 插屏广告相关

    public static void loadInterstitialAd() {
        if (mAdHelper != null) {
            mAdHelper.loadInterstitialAd();
        }
    }

    /**
     * Readiness is not checked here; callers can learn it from interstitialReady.
     */
    public static void showInterstitialAd() {
        if (mAdHelper != null) {
            mAdHelper.showInterstitialAd();
        }
    }
    ///////////////////////////////////////////////// } 插屏广告相关


    ///////////////////////////////////////////////// { 横幅广告相关
    public static void setBannerAdVisible(final boolean visible) {
        // When the screen fails isCanHoldBanner, calls with either true or false return here and
        // never reach the helper.
        if  (!RHPlatformHandler.isCanHoldBanner() || !RHPlatformHandler.isShowBanner()){
            return;
        }
        if (mAdHelper != null) {
            mAdHelper.setBannerVisible(visible);
        }
    }

    ///////////////////////////////////////////////// } 横幅广告相关

    ///////////////////////////////////////////////// { native 回调
    public static void rewardHandle(final boolean success) {
        if (mActivity == null) {
            return;
        }
        // The result is re-posted to the GL thread so the native method runs there and not on the
        // caller's thread; success is final so the runnable can capture it.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                rewardAdHandle(success);
            }
        });
    }

    public static void interstitialReady(final boolean isReady) {
        if (mActivity == null) {
            return;
        }
        // Same hop to the GL thread as rewardHandle, carrying the interstitial readiness flag.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                interstitialAdReady(isReady);
            }
        });
    }

    public static void rewardReady(final boolean isReady) {
        if (mActivity == null) {
            return;
        }
        // Same hop to the GL thread, carrying whether a reward ad is loaded.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                rewardAdReady(isReady);
            }
        });
    }

    /**
     * Implemented in native code; in this class it is reached only from the GL-thread runnables
     * above.
     */
    public static native void interstitialAdReady(boolean ready);

    public static native void rewardAdHandle(boolean success);

    public static native void rewardAdReady(boolean ready);
    ///////////////////////////////////////////////// } native 回调


}
