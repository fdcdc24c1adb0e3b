// Stand-in for Google Mobile Ads' interstitial, which is neither served nor rebuilt here: every load
// is answered with no fill, so no InterstitialAd is ever handed out and screens take their no-ad
// branch.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Calls back before load returns, on the caller's thread; the real load reports
        // asynchronously.
        callback.onAdFailedToLoad(new LoadAdError("No fill: no ad service"));
    }

    public void show(Activity activity) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }
}
