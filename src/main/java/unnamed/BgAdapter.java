/*
 * Shows the images of the ART_bgs asset folder and hands the tapped item's position to the drip
 * screen's loadBackground.
 */
package unnamed;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_DripActivity;

/** The backgrounds; a tap calls loadBackground. */
public class BgAdapter extends AssetAdapter {
    public ART_DripActivity activity;

    public BgAdapter(ART_DripActivity activity, String[] names) {
        super(activity, "ART_bgs", names);
        this.activity = activity;
    }

    @Override
    public void onPick(int position) {
        activity.loadBackground(position);
    }
}
