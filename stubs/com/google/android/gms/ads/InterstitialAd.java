// Stand-in for the ads SDK's older interstitial ad: it loads no ads, so it is never loaded.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }
}
