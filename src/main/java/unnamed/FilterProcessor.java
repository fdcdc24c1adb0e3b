/*
 * apply does all the work. It reads the pixels once, recomputes each pixel's red, green and blue
 * from its own matrix row, clamps each to 0..255 and writes a new ARGB_8888 bitmap. Each
 * applyEffectN only picks its matrix.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The edit screen's sixteen colour effects. Each is a colour matrix: a row per output channel
 * (red, green, blue) of the weights of the input red, green and blue and an offset. Every effect
 * returns a new bitmap and leaves its input as it was.
 */
public class FilterProcessor {
    /**
     * Rows whose weights sum to 1, as in grey, keep white at 255, while sepia's red row sums to
     * 1.351, so bright pixels clip at 255. The black and white rows sum to 3 with offset -255, so
     * grey 85 maps to 0 and grey 170 to 255, and anything outside that band becomes pure black or
     * white. The swapped rows give out red = in blue, out green = in red and out blue = in green.
     */
    public static final float[][][] EFFECTS = {
            {{.299f, .587f, .114f, 0}, {.299f, .587f, .114f, 0}, {.299f, .587f, .114f, 0}}, // grey
            {{.393f, .769f, .189f, 0}, {.349f, .686f, .168f, 0}, {.272f, .534f, .131f, 0}}, // sepia
            {{-1, 0, 0, 255}, {0, -1, 0, 255}, {0, 0, -1, 255}}, // negative
            {{1.2f, 0, 0, 0}, {0, 1.05f, 0, 0}, {0, 0, .8f, 0}}, // warm
            {{.8f, 0, 0, 0}, {0, 1.05f, 0, 0}, {0, 0, 1.2f, 0}}, // cool
            {{1, 0, 0, 50}, {0, 1, 0, 50}, {0, 0, 1, 50}}, // bright
            {{.6f, 0, 0, 0}, {0, .6f, 0, 0}, {0, 0, .6f, 0}}, // dark
            {{1.5f, 0, 0, -64}, {0, 1.5f, 0, -64}, {0, 0, 1.5f, -64}}, // contrast
            {{.6f, 0, 0, 80}, {0, .6f, 0, 80}, {0, 0, .6f, 80}}, // fade
            {{1.4f, 0, 0, 0}, {0, .7f, 0, 0}, {0, 0, .7f, 0}}, // red
            {{.7f, 0, 0, 0}, {0, 1.4f, 0, 0}, {0, 0, .7f, 0}}, // green
            {{.7f, 0, 0, 0}, {0, .7f, 0, 0}, {0, 0, 1.4f, 0}}, // blue
            {{1.2f, 0, 0, 0}, {0, .6f, 0, 0}, {0, 0, 1.3f, 0}}, // purple
            {{0, 0, 1, 0}, {1, 0, 0, 0}, {0, 1, 0, 0}}, // channels swapped
            {{.6f, .3f, .1f, 20}, {.2f, .7f, .1f, 10}, {.2f, .3f, .4f, 0}}, // vintage
            {{.9f, 1.76f, .34f, -255}, {.9f, 1.76f, .34f, -255}, {.9f, 1.76f, .34f, -255}}, // black and white
    };

    public static Bitmap apply(Bitmap bitmap, float[][] m) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
            // Alpha passes through unchanged; only the three colour channels are mixed.
            int out = c & 0xFF000000;
            for (int k = 0; k < 3; k++) {
                // Negative on red 10 gives -1 * 10 + 255 = 245; contrast on 100 gives 1.5 * 100 -
                // 64 = 86.
                int v = Math.round(m[k][0] * r + m[k][1] * g + m[k][2] * b + m[k][3]);
                // Clamping keeps a channel from spilling into its neighbour's bits: bright on 230
                // gives 280, which is stored as 255.
                out |= Math.max(0, Math.min(255, v)) << (16 - 8 * k);
            }
            pixels[i] = out;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Effect numbers start at 1 and EFFECTS at 0, so applyEffect1 is grey and applyEffect16 is
     * black and white.
     */
    public Bitmap applyEffect1(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[0]); }

    public Bitmap applyEffect2(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[1]); }

    public Bitmap applyEffect3(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[2]); }

    public Bitmap applyEffect4(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[3]); }

    public Bitmap applyEffect5(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[4]); }

    public Bitmap applyEffect6(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[5]); }

    public Bitmap applyEffect7(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[6]); }

    public Bitmap applyEffect8(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[7]); }

    public Bitmap applyEffect9(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[8]); }

    public Bitmap applyEffect10(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[9]); }

    public Bitmap applyEffect11(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[10]); }

    public Bitmap applyEffect12(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[11]); }

    public Bitmap applyEffect13(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[12]); }

    public Bitmap applyEffect14(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[13]); }

    public Bitmap applyEffect15(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[14]); }

    public Bitmap applyEffect16(Context context, Bitmap bitmap) { return apply(bitmap, EFFECTS[15]); }
}
