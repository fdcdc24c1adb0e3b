// Stand-in for Google Mobile Ads' load error (the ad services are neither served nor rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError {
    public String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
