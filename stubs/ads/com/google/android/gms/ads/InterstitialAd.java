// Stand-in for the ads SDK's interstitial ad. No ad service is reachable here, so every load
// fails: the listener set by then hears onAdFailedToLoad later on the main looper, and nothing is
// shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** The SDK's error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    /**
     * The context is ignored here, whereas the SDK's interstitial uses it for loading.
     */
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id; the stand-in serves no unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: reports the failure to the listener that is set when the report runs. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        // This always returns false, whereas the SDK's returns true once an ad has loaded.
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }
}
