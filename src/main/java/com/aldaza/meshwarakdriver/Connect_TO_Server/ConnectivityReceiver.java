/*
 * Reports whether the device has a connected network. It reaches the system service through the
 * context kept by DriverApplication, so callers need no Context of their own; Register checks it
 * before posting.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldaza.meshwarakdriver.DriverApplication;

public class ConnectivityReceiver {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) DriverApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
