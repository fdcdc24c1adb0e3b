/*
 * Backs a grid of drawable textures. getItem returns the drawable id itself, boxed, and the item
 * id is just the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The text dialog's grid of textures, one drawable id a cell. */
public class TextureAdapter extends BaseAdapter {
    public Context context;
    public int[] drawableIds;

    public TextureAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    public int getCount() {
        return drawableIds.length;
    }

    public Object getItem(int position) {
        return drawableIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused when it is an ImageView; otherwise a new one is made.
        ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(context);
        // Cells are as tall as 200 reference units scaled by screen width, which is 133 pixels on
        // a 720-wide screen, and the texture is cropped to fill them.
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ArtUtils.scaledWidth(200)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(drawableIds[position]);
        return image;
    }
}
