/*
 * Draws one 200 x 150 figure through figureColor in two forms, so they match pixel for pixel: a
 * PNG file through Java's ImageIO, for screens that load a photo from a URI, and a mutable Android
 * Bitmap for code that takes one directly. waitFor polls a condition, idling Robolectric's main
 * looper between checks.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Photos made for the tests, and waiting for work that other threads post to the main looper. */
public class TestSupport {
    /**
     * Both colours are opaque ARGB, with alpha 0xFF, so they compare equal to what Bitmap.getPixel
     * returns.
     */
    public static final int WHITE = 0xFFFFFFFF, RED = 0xFFFF0000;
    public static final int WIDTH = 200, HEIGHT = 150;

    /** A red square (x 70..129, y 45..104) on a plain white background. */
    public static int figureColor(int x, int y) {
        // The bounds are half-open, so the square is 60 x 60: (100, 75) is near its middle and
        // (69, 45) is the first white pixel left of its top row.
        return x >= 70 && x < 130 && y >= 45 && y < 105 ? RED : WHITE;
    }

    public static File figurePhoto(File dir) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so the PNG comes out fully opaque.
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                image.setRGB(x, y, figureColor(x, y));
            }
        }
        File file = new File(dir, "photo.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    public static Bitmap figureBitmap() {
        int[] pixels = new int[WIDTH * HEIGHT];
        for (int i = 0; i < pixels.length; i++) {
            // i walks row by row: i % WIDTH is x and i / WIDTH is y, so i = 15075 gives (75, 75).
            pixels[i] = figureColor(i % WIDTH, i / WIDTH);
        }
        // A bitmap made from an int array is immutable, so copy(..., true) gives a mutable one
        // that tests can setPixel on, as the engine test does.
        return Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task already due on the main looper, so results posted there land
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that comes true in the
            // last round still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Sleeping 10 ms between rounds lets background threads post more work to the looper.
            Thread.sleep(10);
        }
    }
}
