// Stub: stand-in for the ad service's listener. No ad ever loads, so onAdClosed() is never called
// by it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
