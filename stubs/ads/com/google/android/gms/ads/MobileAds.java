// Stand-in for the ads SDK's initialiser (no ad service is reachable here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the ads SDK; the stand-in has nothing to set up. */
    public static void initialize(Context context) {
    }
}
