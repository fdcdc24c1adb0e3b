package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * A box blur of the given radius in pixels, run across the rows and then down the columns.
     * With copy true the result is a new bitmap and the input stays as it was.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius, boolean copy) {
        Bitmap out = copy ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxBlur(pixels, pass, w, h, radius, 1, w);
        boxBlur(pass, pixels, h, w, radius, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs lines of length n (count lines); step is the distance between a line's pixels. */
    public static void boxBlur(int[] in, int[] out, int n, int count, int radius, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, taken = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    taken++;
                }
                out[start + i * step] = (a / taken) << 24 | (r / taken) << 16 | (g / taken) << 8 | (b / taken);
            }
        }
    }
}
