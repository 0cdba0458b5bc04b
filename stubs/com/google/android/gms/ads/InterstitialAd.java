// Stub: stand-in for the ad service's full-screen ad. No ad ever loads: isLoaded() always
// answers false, so the app never calls show(), and show() would show nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Ignores the listener, which the real class keeps and calls.
     */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
