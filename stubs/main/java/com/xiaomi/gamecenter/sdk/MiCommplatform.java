/*
 * Stand-in for the Xiaomi game SDK (a sign-in service that can't be had here): it records the
 * player's consent, signs in with a local account kept on this device, and shows a plain exit
 * dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NO_CONSENT = -1;
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10002;

    public interface LoginListener {
        void onLogin(int code, String uid);
    }

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    /** The application (so, the process) in which the player agreed. */
    private Object mAgreedApp;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        mAgreedApp = activity.getApplication();
    }

    /** Answers on the main looper: refused before onUserAgreed, the local account's uid after. */
    public void login(Activity activity, LoginListener listener) {
        final boolean agreed = mAgreedApp == activity.getApplication();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!agreed) {
                listener.onLogin(LOGIN_NO_CONSENT, null);
                return;
            }
            SharedPreferences prefs = activity.getSharedPreferences("mi_account", Activity.MODE_PRIVATE);
            String uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                prefs.edit().putString("uid", uid).apply();
            }
            listener.onLogin(LOGIN_SUCCESS, uid);
        });
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.onExit(EXIT_CONFIRM))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(EXIT_CANCEL))
                .show();
    }
}
