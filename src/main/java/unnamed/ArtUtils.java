/*
 * Pixel work is done on int ARGB arrays read with getPixels and written into a new ARGB_8888
 * bitmap, so the input bitmaps are not changed. The size helpers read the device's display metrics
 * on every call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

/**
 * The crop handed from the crop screen to the drip screen, and the picture helpers of the drip
 * screen. Sizes are given against a 1080 x 1920 reference screen.
 */
public class ArtUtils {
    public static Bitmap sourceBitmap;
    public static Uri finalUri;

    /** The photo kept where the mask is opaque; the mask is stretched to the photo's size. */
    public static Bitmap mergeBitmaps(Context context, Bitmap photo, Bitmap mask) {
        int w = photo.getWidth(), h = photo.getHeight();
        // Only the mask's alpha is used and its colour is ignored. A mask that already matches the
        // photo's size is read directly instead of being scaled.
        Bitmap fitted = mask.getWidth() == w && mask.getHeight() == h ? mask : Bitmap.createScaledBitmap(mask, w, h, true);
        int[] pixels = new int[w * h];
        int[] maskPixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        fitted.getPixels(maskPixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Alphas multiply: photo alpha 255 with mask alpha 128 gives 255 * 128 / 255 = 128,
            // and a transparent mask pixel gives 0. The largest product, 65025, fits an int.
            int alpha = (pixels[i] >>> 24) * (maskPixels[i] >>> 24) / 255;
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Turned clockwise by the nearest multiple of 90 degrees. */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        // The double modulo keeps negative angles in 0..3: -90 gives round(-1) % 4 = -1, then (-1
        // + 4) % 4 = 3. An angle of 135 rounds 1.5 up to 2 turns.
        int turns = (Math.round(degrees / 90) % 4 + 4) % 4;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int outWidth = turns % 2 == 0 ? w : h, outHeight = turns % 2 == 0 ? h : w;
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For one turn, pixel (x, y) lands at (h - 1 - y, x) in an image h wide, so the
                // top-left corner goes to the top right.
                int tx = turns == 0 ? x : turns == 1 ? h - 1 - y : turns == 2 ? w - 1 - x : y;
                int ty = turns == 0 ? y : turns == 1 ? x : turns == 2 ? h - 1 - y : w - 1 - x;
                turned[ty * outWidth + tx] = pixels[y * w + x];
            }
        }
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(turned, 0, outWidth, 0, 0, outWidth, outHeight);
        return result;
    }

    /** Fitted into width x height, keeping its proportions. */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
        // Example: a 4000 x 3000 bitmap fitted into 1080 x 1080 gives scale min(0.27, 0.36) =
        // 0.27, so 1080 x 810. Math.max keeps at least one pixel per side.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static int scaledWidth(int n) {
        // Multiplies before dividing so small sizes keep precision: 200 on a 720-pixel-wide screen
        // gives 200 * 720 / 1080 = 133, truncated.
        return n * Resources.getSystem().getDisplayMetrics().widthPixels / 1080;
    }

    public static int scaledHeight(int n) {
        return n * Resources.getSystem().getDisplayMetrics().heightPixels / 1920;
    }

    /**
     * The view must already have layout params, since their width and height are overwritten in
     * place.
     */
    public static void setViewSize(Activity activity, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scaledWidth(width);
        params.height = scaledHeight(height);
        view.setLayoutParams(params);
    }
}
