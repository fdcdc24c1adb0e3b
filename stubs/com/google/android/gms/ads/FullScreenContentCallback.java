// Stand-in for Google Mobile Ads' full-screen content callback (the ad services are neither served
// nor rebuilt here).
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
