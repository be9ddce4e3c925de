package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads listener, with the callbacks the app overrides. The stand-in ads
 * never load, so none of these is ever called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
