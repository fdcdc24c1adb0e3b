/*
 * Marks one crop ratio as chosen. assetPath serves the ART_crop_press image for the selected
 * position and the unpressed image for the rest. A tap moves the selection, rebinds every item so
 * the old choice turns back, and passes the position to the crop screen.
 */
package unnamed;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_CropActivity;

/** The crop ratios: each item shows its unpressed image, the chosen one its pressed image. */
public class AspectRatioAdapter extends AssetAdapter {
    public ART_CropActivity activity;
    public String[] pressNames;
    public int selected = 0;

    public AspectRatioAdapter(ART_CropActivity activity, String[] unpressNames, String[] pressNames) {
        super(activity, "ART_crop_unpress", unpressNames);
        this.activity = activity;
        this.pressNames = pressNames;
    }

    @Override
    public String assetPath(int position) {
        return position == selected ? "ART_crop_press/" + pressNames[position] : super.assetPath(position);
    }

    @Override
    public void onPick(int position) {
        selected = position;
        notifyDataSetChanged();
        activity.setAspectRatio(position);
    }
}
