package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads listener, under the method names the app overrides. The stand-in
 * ads never load, so none of these is ever called.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
