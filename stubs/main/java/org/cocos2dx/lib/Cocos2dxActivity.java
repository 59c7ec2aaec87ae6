/*
 * Stand-in for the Cocos2d-x engine's activity (the engine and its native game are not here): a
 * plain content view where the game's GL view would be, and the main looper in place of the GL
 * thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** No navigation bar to hide here. */
    public void setEnableVirtualButton(boolean value) {
    }

    /** Runs each runnable, in order, on the main looper. */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
