// Stand-in for Appnext's interstitial, an ad service that is neither served nor rebuilt here: it
// never loads an ad, so isAdLoaded is always false.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
    public OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    /**
     * Only stored; in this stub nothing ever calls it.
     */
    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }
}
