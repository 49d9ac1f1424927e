// Stand-in for the ads SDK's native express view (no ad service is reachable here): an empty view
// that behaves as the banner stand-in does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
