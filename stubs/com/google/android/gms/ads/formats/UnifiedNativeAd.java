// Stand-in for the ad SDK's native ad: no ad service here, so none is ever made by the SDK.
package com.google.android.gms.ads.formats;

/**
 * A loaded native ad.
 */
public abstract class UnifiedNativeAd {

    /**
     * Told when a native ad has loaded.
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
