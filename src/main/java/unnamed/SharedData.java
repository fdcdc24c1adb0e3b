/*
 * Static slots through which the screens hand bitmaps and a path to each other. Each holds only
 * the last value set, so the screen that writes it must run before the screen that reads it.
 */
package unnamed;

import android.graphics.Bitmap;

/** What the screens hand each other. */
public class SharedData {
    /** The drip screen's picture, which the edit screen works on. */
    public static Bitmap editBitmap;
    public static Bitmap editResult;
    /** The sticker the picker screen hands back to the edit screen. */
    public static Bitmap pickedImage;
    public static Bitmap selectedSticker;
    public static int saveState;
    /** The edit screen's last saved picture, which the preview shows. */
    public static String savedImagePath;
}
