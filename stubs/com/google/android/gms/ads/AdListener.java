// Stand-in for the ad SDK's AdListener: no ad service here, so the SDK itself never calls these.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad's life; every one does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
