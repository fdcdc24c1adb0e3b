// Stand-in for Appnext's banner view, an ad service that is neither served nor rebuilt here: a
// load gets no fill, so it shows nothing.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever shown, so the view takes no height. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /**
     * Ignores the request and fetches nothing, unlike Appnext's banner, which requests an ad.
     */
    public void loadAd(BannerAdRequest request) {
    }
}
