// Stand-in for the ad service's banner listener (the ad services are neither served nor rebuilt
// here).
package unnamed;

public abstract class BannerAdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
