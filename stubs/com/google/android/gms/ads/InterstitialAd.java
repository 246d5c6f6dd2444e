// Stand-in for the ad SDK's interstitial: no ad service here, so nothing loads by itself.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. It counts as loaded only after a test calls setLoadedForTest(true); showing it
 * then reports the ad opened and closed to the current listener.
 */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }

    /** Test-only: marks the ad loaded (or not), as a real ad service would after a load. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }
}
