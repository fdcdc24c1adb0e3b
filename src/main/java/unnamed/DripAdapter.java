/*
 * Shows the images of the ART_drip asset folder and hands the tapped item's position to the drip
 * screen's loadDrip.
 */
package unnamed;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_DripActivity;

/** The drip shapes; a tap calls loadDrip. */
public class DripAdapter extends AssetAdapter {
    public ART_DripActivity activity;

    public DripAdapter(ART_DripActivity activity, String[] names) {
        super(activity, "ART_drip", names);
        this.activity = activity;
    }

    @Override
    public void onPick(int position) {
        activity.loadDrip(position);
    }
}
