/*
 * Stand-in for Fabric's SDK entry point, which no registry here serves: it takes the kits it is
 * handed and does nothing with them, so that the app starts; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
