package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads request; a() is the builder's build call under the name the app uses.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
