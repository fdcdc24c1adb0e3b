/*
 * Shows the images of the ART_thumbs asset folder and passes the tapped item's position to the
 * edit screen's applyFilter.
 */
package unnamed;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_EditActivity;

/** The effects (position 0 the original); a tap calls applyFilter. */
public class ThumbAdapter extends AssetAdapter {
    public ART_EditActivity activity;

    public ThumbAdapter(ART_EditActivity activity, String[] names) {
        super(activity, "ART_thumbs", names);
        this.activity = activity;
    }

    @Override
    public void onPick(int position) {
        activity.applyFilter(position);
    }
}
