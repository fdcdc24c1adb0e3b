// Stand-in for the ad service's full-screen content callback (the ad services are neither served
// nor rebuilt here).
package unnamed;

public class AdContentCallback {

    public void onAdDismissed() {
    }
}
