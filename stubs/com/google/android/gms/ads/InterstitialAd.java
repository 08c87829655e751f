// Stand-in for Google Mobile Ads' InterstitialAd: the ad service is not rebuilt. No ad ever
// loads, so the listener is never called and show() shows nothing; nothing leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
