package com.aldaza.meshwarakdriver.Helpers;

import android.content.Context;
import android.content.Intent;

/**
 * Sends a command or an event on the one action that the app's screens and its service listen to;
 * the name travels in the INPUT_METHOD_CHANGED extra.
 */
public class BroadcastHelper {
    public static final String ACTION = "com.ready.readydriver";

    public static void sendInform(Context context, String method) {
        sendInform(context, method, new Intent());
    }

    public static void sendInform(Context context, String method, Intent intent) {
        intent.setAction(ACTION);
        intent.putExtra("INPUT_METHOD_CHANGED", method);
        context.sendBroadcast(intent);
    }
}
