/*
 * Works in three passes over one int array: it finds the border's median colour, runs a
 * breadth-first flood from matching border pixels, then paints a disc round every stored brush
 * point. Brush points stay in the shared bluePath, so each call repaints the strokes from earlier
 * calls as well.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_DripActivity;

import java.util.Set;

/**
 * Finds the subject of a photo. No segmentation model can be had, so the background is what is
 * joined to the photo's border through pixels close in colour to the border's; every painted
 * point, with the brush's radius, is subject as well.
 */
public class DripEngine {
    public enum Mode { BLUR }

    /** The largest sum of channel differences that still counts as the border's colour. */
    public static final int TOLERANCE = 80;
    /** The brush's radius in the photo's pixels (ART_CustomBrush paints strokes 28 wide). */
    public static final int BRUSH_RADIUS = 14;
    public static boolean initialized;

    public static void init(AssetManager assets, Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns a bitmap of the photo's size, opaque on the subject and transparent elsewhere. Adds
     * the points that lie inside the photo to ART_DripActivity.bluePath, which keeps every stroke.
     */
    public Bitmap process(Bitmap photo, Set<PointF> points) {
        int w = photo.getWidth(), h = photo.getHeight();
        ART_DripActivity.imageWidth = w;
        ART_DripActivity.imageHeight = h;
        for (PointF point : points) {
            // Points outside the photo are dropped, not clamped.
            if (point.x >= 0 && point.y >= 0 && point.x < w && point.y < h) {
                ART_DripActivity.bluePath.add(point);
            }
        }
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        // The border's colour is the median of the border pixels, channel by channel, so a subject
        // that reaches the border does not count as background.
        int[][] channels = new int[3][2 * (w + h)];
        // The 2 * (w + h) slots cover the 2w + 2h - 4 border pixels; a 200 x 150 photo has 696 of
        // them in 700 slots.
        int count = 0;
        for (int i = 0; i < w * h; i++) {
            if (isBorder(i, w, h)) {
                for (int c = 0; c < 3; c++) {
                    channels[c][count] = pixels[i] >> (16 - 8 * c) & 0xFF;
                }
                count++;
            }
        }
        int border = 0;
        for (int c = 0; c < 3; c++) {
            java.util.Arrays.sort(channels[c], 0, count);
            // count / 2 takes the upper middle value when the count is even: 696 values give index
            // 348.
            border |= channels[c][count / 2] << (16 - 8 * c);
        }
        boolean[] background = new boolean[w * h];
        // A pixel is flagged before it is queued and is never queued again once flagged, so w * h
        // slots are enough.
        int[] queue = new int[w * h];
        int tail = 0;
        for (int i = 0; i < w * h; i++) {
            if (isBorder(i, w, h) && distance(pixels[i], border) <= TOLERANCE) {
                background[i] = true;
                queue[tail++] = i;
            }
        }
        for (int head = 0; head < tail; head++) {
            int i = queue[head], x = i % w;
            // Left and right neighbours are blocked at a row's ends so the fill does not wrap onto
            // the next row. Up and down neighbours beyond the edges are caught by the range check
            // below.
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : next) {
                // Each neighbour is compared with the border's colour, not with the pixel it came
                // from, so a slow gradient cannot lead the fill into the subject.
                if (n >= 0 && n < w * h && !background[n] && distance(pixels[n], border) <= TOLERANCE) {
                    background[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        for (int i = 0; i < w * h; i++) {
            pixels[i] = background[i] ? 0 : 0xFF000000;
        }
        for (PointF point : ART_DripActivity.bluePath) {
            for (int y = Math.max(0, (int) point.y - BRUSH_RADIUS); y <= Math.min(h - 1, (int) point.y + BRUSH_RADIUS); y++) {
                for (int x = Math.max(0, (int) point.x - BRUSH_RADIUS); x <= Math.min(w - 1, (int) point.x + BRUSH_RADIUS); x++) {
                    float dx = x - point.x, dy = y - point.y;
                    // The disc test uses the unrounded point: for (50.5, 50.5), pixel (64, 50)
                    // gives 13.5 * 13.5 + 0.5 * 0.5 = 182.5, which is within 196, so it is
                    // painted.
                    if (dx * dx + dy * dy <= BRUSH_RADIUS * BRUSH_RADIUS) {
                        pixels[y * w + x] = 0xFF000000;
                    }
                }
            }
        }
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mask.setPixels(pixels, 0, w, 0, 0, w, h);
        return mask;
    }

    public static boolean isBorder(int i, int w, int h) {
        return i % w == 0 || i % w == w - 1 || i < w || i >= w * (h - 1);
    }

    public static int distance(int a, int b) {
        // Sums the absolute red, green and blue differences and ignores alpha: (230, 180, 210)
        // against (200, 200, 200) gives 30 + 20 + 10 = 60, within TOLERANCE.
        return Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF)) + Math.abs((a & 0xFF) - (b & 0xFF));
    }
}
