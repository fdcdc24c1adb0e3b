// Stand-in for the ad service's interstitial, which is neither served nor rebuilt here: every load
// is answered with no fill, so no FullScreenAd is ever handed out and screens take their no-ad
// branch.
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class FullScreenAd {
    public AdContentCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, FullScreenAdLoadCallback callback) {
        callback.onAdFailedToLoad(new AdLoadError("No fill: no ad service"));
    }

    public void show(Activity activity) {
    }

    public void setContentCallback(AdContentCallback callback) {
        contentCallback = callback;
    }
}
