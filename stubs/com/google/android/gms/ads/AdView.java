// Stand-in for Google Mobile Ads' banner view: with no ad service here it shows nothing, and every
// load is answered with no fill, reported to the listener once one is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public boolean loadRequested;
    public AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever shown, so the view takes no height. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void loadAd(AdRequest request) {
        loadRequested = true;
        reportNoFill();
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
        reportNoFill();
    }

    /**
     * Fails at once, on the caller's thread, once per load, after both loadAd and setAdListener
     * have run; the real AdView reports asynchronously.
     */
    public void reportNoFill() {
        if (loadRequested && adListener != null) {
            loadRequested = false;
            adListener.onAdFailedToLoad(new LoadAdError("No fill: no ad service"));
        }
    }
}
