/*
 * Shows the images of the ART_frames asset folder and hands the tapped item's position to the edit
 * screen's setFrameBackground.
 */
package unnamed;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_EditActivity;

/** The frame backgrounds; a tap calls setFrameBackground. */
public class FrameAdapter extends AssetAdapter {
    public ART_EditActivity activity;

    public FrameAdapter(ART_EditActivity activity, String[] names) {
        super(activity, "ART_frames", names);
        this.activity = activity;
    }

    @Override
    public void onPick(int position) {
        activity.setFrameBackground(position);
    }
}
