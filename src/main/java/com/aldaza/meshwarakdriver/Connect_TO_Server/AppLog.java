/*
 * Log writes info-level messages only while isDebug is true. handleException logs an exception's
 * message and prints its stack trace, and does nothing for null.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

public class AppLog {
    public static final boolean isDebug = true;

    public static final void Log(String Tag, String Message) {
        if (isDebug) {
            // Concatenating with "" turns a null Message into the text "null".
            android.util.Log.i(Tag, "" + Message);
        }
    }

    public static final void handleException(String Tag, Exception ex) {
        if (ex != null) {
            android.util.Log.d(Tag, "" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
