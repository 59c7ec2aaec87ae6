/*
 * Application subclass that adds nothing to the default startup.
 */
package com.tallavia.ludo.mi;

import android.app.Application;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
