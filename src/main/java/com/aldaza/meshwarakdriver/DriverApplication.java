package com.aldaza.meshwarakdriver;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that are called without one, such as
 * ConnectivityReceiver.isConnected().
 */
public class DriverApplication extends Application {
    private static DriverApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }
}
