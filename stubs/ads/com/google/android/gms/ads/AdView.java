// Stand-in for the ads SDK's banner view (no ad service is reachable here): an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This extends a plain View, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service is reachable, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }

    /** With no ad, it takes no height (a plain view would fill its parent's). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), 0);
    }
}
