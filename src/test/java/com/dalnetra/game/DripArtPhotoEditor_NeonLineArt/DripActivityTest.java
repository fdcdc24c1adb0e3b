/*
 * Drives ART_DripActivity under Robolectric with the 200 x 150 red-square figure from TestSupport,
 * and checks the cut-out it shows, what a brush stroke or a bare tap leaves, saving and the
 * hand-off to the edit screen, the drip and background pickers, and DripEngine on its own.
 * openTheCrop puts the figure into the static ArtUtils.sourceBitmap before building the activity,
 * then runs the main looper until the centre image has a drawable. Tests read that image through
 * centreAlpha. ART_DripActivity.bluePath, imageWidth and imageHeight are static, so the engine
 * test clears bluePath before it reads it.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_DripActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_EditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import com.bumptech.glide.Glide;

import unnamed.ArtUtils;
import unnamed.DripEngine;
import unnamed.SharedData;

@RunWith(RobolectricTestRunner.class)
public class DripActivityTest {
    /**
     * The activity built in openTheCrop; JUnit makes a new test instance per test, so each test
     * gets a fresh one.
     */
    public ART_DripActivity drip;

    @Before
    public void openTheCrop() throws Exception {
        // Must be set before the activity is built: withoutAPictureTheScreenSaysSo shows that with
        // it null the screen shows an "Image problem" toast instead.
        ArtUtils.sourceBitmap = TestSupport.figureBitmap();
        drip = Robolectric.buildActivity(ART_DripActivity.class).setup().get();
        TestSupport.waitFor(() -> drip.centerImage.getDrawable() != null);
    }

    @After
    public void tearDown() {
        // Drops Glide's singleton so the next test's activity does not reuse one bound to this
        // test's context.
        Glide.tearDown();
    }

    /** The centre image's alpha at a point of the 200 x 150 photo (it is shown fitted to 1080 wide). */
    public int centreAlpha(int x, int y) {
        Bitmap shown = ((BitmapDrawable) drip.centerImage.getDrawable()).getBitmap();
        // Multiplies before dividing so small coordinates are not lost to integer division; with
        // the image shown 1080 wide, (100, 75) maps to (540, 405). y is scaled by the width ratio
        // too, which holds only while the shown bitmap keeps the photo's aspect. >>> 24 leaves the
        // alpha byte alone, 0..255, with no sign.
        return shown.getPixel(x * shown.getWidth() / 200, y * shown.getWidth() / 200) >>> 24;
    }

    @Test
    public void theCentreImageIsTheCutOutAndAStrokeKeepsWhatItPainted() throws Exception {
        // (100, 75) is inside the red square, while (20, 20) and (180, 130) are white background,
        // so only the square is expected to be opaque.
        assertEquals(255, centreAlpha(100, 75));
        assertEquals(0, centreAlpha(20, 20));
        assertEquals(0, centreAlpha(180, 130));

        // Calls the brush view's finish listener directly with one point, as a finished stroke
        // over (20, 20) would.
        drip.brushView.drawFinishedListener.onDrawFinished(new HashSet<>(Arrays.asList(new PointF(20, 20))));
        // progressLayout going GONE is taken as the end of the work that the stroke starts.
        TestSupport.waitFor(() -> drip.progressLayout.getVisibility() == View.GONE);
        assertEquals(255, centreAlpha(20, 20));
        // (30, 28) lies 10 and 8 pixels off the point, so a stroke is expected to paint back a
        // patch around it, while the far corner stays clear.
        assertEquals(255, centreAlpha(30, 28));
        assertEquals(0, centreAlpha(180, 130));
    }

    @Test
    public void aTapWithoutMovementMarksNoPoint() throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Down and up at one spot with no move between them; the brush view is drawn onto a
        // throwaway 10 x 10 canvas in the middle, so its draw runs during the tap.
        drip.brushView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        drip.brushView.draw(canvas);
        drip.brushView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 300, 0));
        TestSupport.waitFor(() -> drip.progressLayout.getVisibility() == View.GONE);
        assertEquals(0, ART_DripActivity.bluePath.size());
        assertEquals(0, centreAlpha(2, 2));
    }

    @Test
    public void withoutAPictureTheScreenSaysSo() {
        ArtUtils.sourceBitmap = null;
        Robolectric.buildActivity(ART_DripActivity.class).setup();
        // Idles the main looper first, so a toast posted during setup is counted too.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Image problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneSavesThePictureAndOpensTheEditScreen() {
        drip.doneButton.performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Android/dx.jpg");
        assertTrue(saved.length() > 0);
        assertEquals(drip.imageLayout.getWidth(), SharedData.editBitmap.getWidth());
        // Nothing is started right after the click; the edit screen is only expected once the main
        // looper has run 1.5 seconds on.
        assertEquals(null, shadowOf(drip).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ART_EditActivity.class.getName(), shadowOf(drip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEngineFillsFromTheBorderAndKeepsOnlyPointsInsideThePhoto() {
        ART_DripActivity.bluePath.clear();
        Bitmap photo = TestSupport.figureBitmap();
        // A white island inside the red square is not joined to the border: it is subject.
        photo.setPixel(100, 75, TestSupport.WHITE);
        // A part of the subject that reaches the border is still subject.
        for (int y = 105; y < 150; y++) {
            photo.setPixel(95, y, TestSupport.RED);
        }
        // (5, 140) lies inside the photo, (500, 20) past its right edge and (-3, 4) left of it;
        // only the first is expected to reach bluePath.
        Bitmap mask = new DripEngine().process(photo, new HashSet<>(Arrays.asList(new PointF(5, 140), new PointF(500, 20), new PointF(-3, 4))));
        assertEquals(Arrays.asList(new PointF(5, 140)), ART_DripActivity.bluePath);
        // process is expected to record the photo's size in ART_DripActivity's static fields.
        assertEquals(200, ART_DripActivity.imageWidth);
        assertEquals(150, ART_DripActivity.imageHeight);
        assertEquals(255, mask.getPixel(100, 75) >>> 24);
        // (70, 45) is the square's top-left pixel, so it is opaque; (69, 45) just left of it is
        // white joined to the border, so it is clear.
        assertEquals(255, mask.getPixel(70, 45) >>> 24);
        assertEquals(0, mask.getPixel(69, 45) >>> 24);
        // (95, 149) is on the red line drawn down to the bottom edge.
        assertEquals(255, mask.getPixel(95, 149) >>> 24);
        // (15, 140) is 10 pixels from the marked point (5, 140) and opaque, while (25, 140), 20
        // away, stays clear, so a marked point keeps a patch whose reach lies between those.
        assertEquals(255, mask.getPixel(15, 140) >>> 24);
        assertEquals(0, mask.getPixel(25, 140) >>> 24);
    }

    @Test
    public void aChosenDripShapeAndBackgroundReplaceTheDefaults() throws Exception {
        // Kept for an identity check: a pick is expected to swap in a new mask bitmap, not change
        // this one.
        Bitmap defaultMask = drip.maskBitmap;
        drip.dripRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> drip.maskBitmap != defaultMask);
        // ART_drip/01 is a rounded square: its corner area is opaque, unlike the default circle's.
        assertEquals(0, defaultMask.getPixel(45, 45) >>> 24);
        assertEquals(255, drip.maskBitmap.getPixel(45, 45) >>> 24);

        // The tab switch is checked with no wait, so it is expected to happen at once.
        drip.bgTabIcon.performClick();
        assertEquals(View.GONE, drip.dripRecycler.getVisibility());
        assertEquals(View.VISIBLE, drip.bgRecycler.getVisibility());
        // The background list has a view holder for a position only after layout and binding, so
        // the test waits for one.
        TestSupport.waitFor(() -> drip.bgRecycler.findViewHolderForAdapterPosition(2) != null);
        Bitmap defaultFill = drip.overlayBitmap;
        drip.bgRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.waitFor(() -> drip.overlayBitmap != defaultFill);
        assertNotSame(defaultFill, drip.overlayBitmap);
        // mainBgView is static; its pixel (10, 10) is expected to take the colour of background
        // item 2.
        assertEquals(0xFFFF9800, ((BitmapDrawable) ART_DripActivity.mainBgView.getDrawable()).getBitmap().getPixel(10, 10));
        assertFalse(drip.dripRecycler.isShown());
    }
}
