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

    public void loadAd(BannerAdRequest request) {
    }
}
