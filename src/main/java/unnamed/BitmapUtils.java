/*
 * Stretches a bitmap to an exact size with filtering, ignoring its proportions.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** Exactly width x height. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
