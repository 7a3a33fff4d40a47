package com.aldaza.meshwarakdriver.Helpers;

import android.content.Context;
import android.content.Intent;

/**
 * Sends a command or an event on the one action that the app's screens and its service listen to;
 * the name travels in the INPUT_METHOD_CHANGED extra. Senders and receivers must hold PERMISSION,
 * a signature permission, so other apps can neither send these commands nor read these events.
 */
public class BroadcastHelper {
    public static final String ACTION = "com.ready.readydriver";
    public static final String PERMISSION = "com.aldaza.meshwarakdriver.permission.INFORM";

    public static void sendInform(Context context, String method) {
        sendInform(context, method, new Intent());
    }

    public static void sendInform(Context context, String method, Intent intent) {
        intent.setAction(ACTION);
        intent.putExtra("INPUT_METHOD_CHANGED", method);
        context.sendBroadcast(intent, PERMISSION);
    }
}
