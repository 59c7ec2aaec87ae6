/*
 * Stand-in for the ad network (an ad service that can't be had here), with plain names of its
 * own: a load of a non-empty unit id succeeds and one of an empty id fails; a shown ad plays for
 * PLAY_MILLIS and closes, a reward ad granting its reward when it played through; a banner is a
 * plain solid view.
 */
package org.plainads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Ads {
    public static final long PLAY_MILLIS = 3000;
    private static final String TAG = "Ads";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean sDebug;

    public interface LoadListener {
        void onLoad(boolean loaded);
    }

    public interface CloseListener {
        void onClose(boolean rewarded);
    }

    public static void init(Context context, String appId, String appName, boolean debug) {
        sDebug = debug;
        Log.i(TAG, "init " + appName + " (" + appId + ")");
    }

    /** An interstitial, or with rewarded set, a reward video. */
    public static final class FullScreenAd {
        private final String mUnitId;
        private final boolean mRewarded;
        private boolean mLoaded;

        public FullScreenAd(String unitId, boolean rewarded) {
            mUnitId = unitId;
            mRewarded = rewarded;
        }

        public void load(LoadListener listener) {
            MAIN.post(() -> {
                mLoaded = !mUnitId.isEmpty();
                if (sDebug) {
                    Log.d(TAG, "load " + mUnitId + ": " + mLoaded);
                }
                listener.onLoad(mLoaded);
            });
        }

        public boolean isLoaded() {
            return mLoaded;
        }

        /** Shows the loaded ad once; closed early by the player, a reward video grants nothing. */
        public void show(Activity activity, CloseListener listener) {
            mLoaded = false;
            boolean[] played = {false};
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(solid(activity, mRewarded ? "Reward video" : "Ad"));
            dialog.setOnDismissListener(d -> listener.onClose(mRewarded && played[0]));
            dialog.show();
            MAIN.postDelayed(() -> {
                played[0] = true;
                dialog.dismiss();
            }, PLAY_MILLIS);
        }
    }

    /** Puts the banner of a non-empty unit id into the container. */
    public static void loadBanner(ViewGroup container, String unitId) {
        if (!unitId.isEmpty()) {
            container.addView(solid(container.getContext(), "Banner"), ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * container.getResources().getDisplayMetrics().density));
        }
    }

    private static TextView solid(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        return view;
    }
}
