// Stand-in for the ad SDK's entry point: no ad service here, so there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Initializes the ad SDK for an app id.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
