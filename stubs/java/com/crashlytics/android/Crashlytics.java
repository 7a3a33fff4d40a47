/*
 * Stand-in for Crashlytics' crash-reporting kit, which no registry here serves: a kit that
 * reports nothing, so that the app can hand it to Fabric.with as it does.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
