/*
 * Base class for the image pickers. Each subclass names an asset folder and its file names, and
 * decides in onPick what a tap does. Items are plain ImageViews built in code, and their images
 * are decoded from assets each time an item is bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;

/** A horizontal list of the images in an asset folder; a tap hands the item's position on. */
public abstract class AssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public String folder;
    public String[] names;

    public AssetAdapter(Context context, String folder, String[] names) {
        this.context = context;
        this.folder = folder;
        this.names = names;
    }

    public abstract void onPick(int position);

    public String assetPath(int position) {
        return folder + "/" + names[position];
    }

    @Override
    public int getItemCount() {
        // A null names array shows an empty list.
        return names == null ? 0 : names.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Each item is 200 units wide on the reference screen, scaled to the device, and as tall
        // as the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ArtUtils.scaledWidth(200), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setPadding(6, 6, 6, 6);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The path is asked for at every bind, so a subclass that changes assetPath, as the ratio
        // list does, shows the change after notifyDataSetChanged. Try-with-resources closes the
        // stream.
        try (InputStream in = context.getAssets().open(assetPath(position))) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays right if items move.
                onPick(holder.getAdapterPosition());
            }
        });
    }
}
