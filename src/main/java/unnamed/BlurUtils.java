/*
 * Blurs a bitmap with two one-dimensional box passes, which together average a square window. The
 * running sums keep the cost per pixel the same for any radius.
 */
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
        // The row pass writes here, and the column pass writes back into pixels.
        int[] pass = new int[w * h];
        boxBlur(pixels, pass, w, h, radius, 1, w);
        // The same routine runs on columns: n becomes the height and count the width, step w moves
        // down a column, and lineStep 1 moves to the next column.
        boxBlur(pass, pixels, h, w, radius, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Blurs count lines of n pixels each, keeping a running sum over the window; step is the
     * distance between a line's pixels and lineStep the distance between lines.
     */
    public static void boxBlur(int[] in, int[] out, int n, int count, int radius, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            long[] sum = new long[4];
            // Primes the sum with the first pixel's window, which starts at index 0 and is cut
            // short when the line is shorter than the radius.
            for (int k = 0; k <= Math.min(n - 1, radius); k++) {
                add(sum, in[start + k * step], 1);
            }
            for (int i = 0; i < n; i++) {
                // Edges average over fewer pixels instead of padding: with n = 10 and radius 2,
                // pixel 0 takes 3 pixels and pixel 5 takes 5. Alpha is averaged like the colours.
                int taken = Math.min(n - 1, i + radius) - Math.max(0, i - radius) + 1;
                out[start + i * step] = (int) (sum[0] / taken) << 24 | (int) (sum[1] / taken) << 16 | (int) (sum[2] / taken) << 8 | (int) (sum[3] / taken);
                if (i + radius + 1 < n) {
                    add(sum, in[start + (i + radius + 1) * step], 1);
                }
                if (i - radius >= 0) {
                    add(sum, in[start + (i - radius) * step], -1);
                }
            }
        }
    }

    public static void add(long[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }
}
