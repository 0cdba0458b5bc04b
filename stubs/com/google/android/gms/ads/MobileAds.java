// Stub: stand-in for the mobile ad service, which is not rebuilt here. No network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
