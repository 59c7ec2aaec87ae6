/*
 * Stores the activity given to init in a static field and signs the player in through the Mi game
 * SDK with it. xmLogin only logs the outcome under the tag XMManager.
 */
package com.tallavia.rhlibs;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * Signs the player in through the Mi game SDK.
 */
public class XMManager {
    private static final String TAG = "XMManager";
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void xmLogin() {
        MiCommplatform.getInstance().login(mActivity, (code, uid) -> {
            if (code == MiCommplatform.LOGIN_SUCCESS) {
                Log.i(TAG, "login succeeded, uid " + uid);
            } else {
                // Any code other than LOGIN_SUCCESS lands here; before consent the tests expect
                // -1.
                Log.w(TAG, "login failed, code " + code);
            }
        });
    }
}
