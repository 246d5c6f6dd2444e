// Stand-in for Fabric: no crash-report service here, so starting it records nothing.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts the given kits for the app.
 */
public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
