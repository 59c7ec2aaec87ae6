/*
 * Stores the player's privacy consent as one boolean in a private SharedPreferences file and
 * builds the consent and about dialogs. getInstance must be called before anything else, because
 * it creates the single instance and sets the application context that prefs reads.
 * isNeedShowPrivacy stays true until the agree button of showCommonPrivacyDialog writes the flag.
 * Disagreeing finishes the activity without writing anything, so the dialog appears again on the
 * next start.
 */
package com.tallavia.rhlibs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.tallavia.ludo.mi.BuildConfig;
import com.tallavia.ludo.mi.R;

/**
 * Keeps the player's privacy consent and shows the privacy dialog and the about panel.
 */
public class RHPrivacyManager {
    private static final String PREFS_NAME = "rh_privacy";
    private static final String KEY_AGREED = "agreed_privacy";

    /**
     * Created lazily, and only once, under the class lock in getInstance.
     */
    private static RHPrivacyManager sInstance;
    private Context mContext;

    public interface IPrivacyListener {
        void agreedPrivacy();
    }

    /**
     * One instance; it reads the consent through the application of the latest caller.
     */
    public static synchronized RHPrivacyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RHPrivacyManager();
        }
        // Keeping the application context means the shared instance never holds on to the activity
        // that asked for it.
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isNeedShowPrivacy() {
        // A missing key reads as false, so a fresh install needs the dialog.
        return !prefs().getBoolean(KEY_AGREED, false);
    }

    /**
     * Agree stores the consent and tells the listener; disagree leaves the game.
     */
    public void showCommonPrivacyDialog(final Activity activity, final IPrivacyListener listener) {
        // Because setCancelable is false, back and outside taps cannot close the dialog; only its
        // two buttons can.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    // apply updates the in-memory preferences at once, so isNeedShowPrivacy reads
                    // false even before the listener runs.
                    prefs().edit().putBoolean(KEY_AGREED, true).apply();
                    listener.agreedPrivacy();
                })
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> activity.finish())
                .show();
    }

    public void showAboutPanel(Activity activity, String title, String regNum) {
        // about_msg is filled with the title, the registration number and the build's version
        // name, in that order; the null listener on OK only dismisses the panel.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.about_title)
                .setMessage(activity.getString(R.string.about_msg, title, regNum, BuildConfig.VERSION_NAME))
                .setPositiveButton(R.string.str_ok, null)
                .show();
    }
}
