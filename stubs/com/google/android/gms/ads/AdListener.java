// Stand-in for Google Mobile Ads, a service not rebuilt here: the callbacks an ad listener may
// override; the stand-in InterstitialAd calls none of them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
