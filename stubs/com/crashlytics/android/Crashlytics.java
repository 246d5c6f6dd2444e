// Stand-in for Crashlytics: no crash-report service here, so it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash-report kit handed to Fabric.with.
 */
public class Crashlytics extends Kit {
}
