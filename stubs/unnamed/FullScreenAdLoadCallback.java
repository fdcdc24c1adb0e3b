// Stand-in for the ad service's interstitial load callback (the ad services are neither served nor
// rebuilt here).
package unnamed;

public abstract class FullScreenAdLoadCallback {

    public void onAdLoaded(FullScreenAd ad) {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
