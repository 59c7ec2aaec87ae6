/*
 * Runs the game's Cocos2d-x activity and hosts its platform setup. onCreate sets window options,
 * initialises RHPlatformHandler and XMManager, then uses a main-looper Handler to chain the
 * startup steps: the privacy check runs 100 ms later, agreement triggers onUserAgreed and login,
 * and ads are set up 100 ms after that. The IRHAppHanlder methods return fixed settings and show
 * the about panel or exit dialog on the UI thread.
 */
package com.tallavia.ludo.mi;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.tallavia.rhlibs.IRHAppHanlder;
import com.tallavia.rhlibs.MiAdHelper;
import com.tallavia.rhlibs.RHPlatformHandler;
import com.tallavia.rhlibs.RHPrivacyManager;
import com.tallavia.rhlibs.XMManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements IRHAppHanlder {
    public static final String UM_CHANNEL = "xiaomi";

    /**
     * Being false, isShowSplashScene returns true.
     */
    private final boolean IS_BOARD_GAME = false;
    private final String AD_APP_NAME = "飞行棋黄金版";
    private final String AD_APP_ID = "2882303761520214136";
    private final String AD_SPLASH_ID = "";
    private final String AD_INTERSTITIAL_ID = "71b7555a600c55124b7a09ff0ae3ffed";
    private final String AD_REWARD_ID = "ac287b782cb09f3277bf6194fe8decc6";
    private final String AD_BANNER_ID = "93dc4c227bd4dec786fe5586313bd38d";

    public AppActivity() {
    }

    private final int MSG_CHECK_LOGIN = 1;
    private final int TYPE_INIT_ADS = 2;
    /**
     * Static and assigned only in onCreate, so agreedPrivacyHandler needs onCreate to have run
     * first or it has no handler.
     */
    private static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A second instance that is not the task root stops after base setup, so SDK init and the
        // privacy flow run only once.
        if (!this.isTaskRoot()) {
            return;
        }
        // layoutInDisplayCutoutMode exists from API 28; short-edges mode lets the game draw into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow()
                    .getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        RHPlatformHandler.init(this, this);

        XMManager.init(this);

        // Both steps run on the main thread, and returning true marks each message handled;
        // unknown codes are ignored.
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case MSG_CHECK_LOGIN:
                    showPrivacyDialog();
                    break;
                case TYPE_INIT_ADS:
                    initAds();
                    break;
                default:
                    break;
            }
            return true;
        });
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_CHECK_LOGIN;
        // The 100 ms delay runs the privacy check after onCreate has returned.
        mHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Login and ads start only through agreedPrivacyHandler, so if the dialog is shown and never
     * agreed to, neither runs.
     */
    private void showPrivacyDialog() {
        RHPrivacyManager privacyManager = RHPrivacyManager.getInstance(this);
        if (privacyManager.isNeedShowPrivacy()) {
            privacyManager.showCommonPrivacyDialog(this, new RHPrivacyManager.IPrivacyListener() {
                @Override
                public void agreedPrivacy() {
                    agreedPrivacyHandler();
                }
            });
        } else {
            agreedPrivacyHandler();
        }
    }

    public void agreedPrivacyHandler() {
        // User consent is reported to the SDK before login.
        MiCommplatform.getInstance().onUserAgreed(this);

        XMManager.xmLogin();

        // Ad setup is queued on the same handler rather than run at once, 100 ms after login
        // starts.
        Message msg = mHandler.obtainMessage();
        msg.what = TYPE_INIT_ADS;
        mHandler.sendMessageDelayed(msg, 100);
    }

    private void initAds() {
        RHPlatformHandler.initAds(new MiAdHelper(this, AD_APP_NAME, AD_APP_ID, AD_SPLASH_ID,
                AD_INTERSTITIAL_ID, AD_REWARD_ID, AD_BANNER_ID, false, false,
                true));
    }

    @Override
    public String getGameAgeStr() {
        return "8+";
    }

    /**
     * Both empty strings are passed straight to the about panel by showAbout.
     */
    @Override
    public String getRegistrationNum() {
        return "";
    }

    @Override
    public String getGameTitleStr() {
        return "";
    }

    @Override
    public void showMoreGame() {
    }

    @Override
    public void showAbout() {
        // Posting to the UI thread lets the game call this from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RHPrivacyManager.getInstance(AppActivity.this).showAboutPanel(AppActivity.this, getGameTitleStr(), getRegistrationNum());
            }
        });
    }

    @Override
    public void showExitView() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(AppActivity.this, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // 10001: the user confirmed leaving the game
                        if (code == 10001) {
                            // Any other result code leaves the game running.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isShowSplashScene() {
        return !IS_BOARD_GAME;
    }

    @Override
    public boolean isShowMoreGameBtn() {
        return false;
    }

    @Override
    public boolean isShowAboutBtn() {
        return true;
    }

    @Override
    public boolean isShowRateGameBtn() {
        return true;
    }

    @Override
    public boolean isGameEnable(String mPackageName) {
        // Always false, whatever package name is given.
        return false;
    }
}
