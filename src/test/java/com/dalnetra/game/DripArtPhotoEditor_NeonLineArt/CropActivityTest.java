/*
 * Robolectric tests of the crop screen. Each test writes a photo into a temporary folder and opens
 * the crop screen on it through ART_MainActivity.imageUri. It then checks the crop handed on in
 * ArtUtils.sourceBitmap and the screen started next.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_CropActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_DripActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ArtUtils;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public ART_CropActivity crop;

    @Before
    public void openThePhoto() throws Exception {
        // The crop screen reads the photo from this static field, so the field is set before the
        // activity is built.
        ART_MainActivity.imageUri = Uri.fromFile(TestSupport.figurePhoto(folder.getRoot()));
        crop = Robolectric.buildActivity(ART_CropActivity.class).setup().get();
        // Ratios are chosen only once the photo is showing.
        TestSupport.waitFor(() -> crop.cropImageView.getDrawable() != null);
    }

    public Bitmap chooseAndCrop(int position) throws Exception {
        // The ratio item must be bound before it can be clicked.
        TestSupport.waitFor(() -> crop.ratioList.findViewHolderForAdapterPosition(position) != null);
        crop.ratioList.findViewHolderForAdapterPosition(position).itemView.performClick();
        crop.doneButton.performClick();
        // Done must start the drip screen; the crop is then read from the static slot it fills.
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(ART_DripActivity.class.getName(), next.getComponent().getClassName());
        return ArtUtils.sourceBitmap;
    }

    @Test
    public void aChosenRatioCutsTheLargestCentredCropOfIt() throws Exception {
        // Position 2 on the 200 x 150 photo gives 200 x 112: the full width, with the 38 missing
        // rows split evenly above and below.
        Bitmap cropped = chooseAndCrop(2);
        assertEquals(200, cropped.getWidth());
        assertEquals(112, cropped.getHeight());
        // The 112 rows start 19 rows down the photo.
        assertEquals(TestSupport.figureColor(69, 45), cropped.getPixel(69, 45 - 19));
        // Two neighbouring pixels match the photo at the same columns, which shows the crop is
        // neither shifted sideways nor rescaled.
        assertEquals(TestSupport.figureColor(70, 45), cropped.getPixel(70, 45 - 19));
    }

    @Test
    public void theFreeRatioKeepsTheWholePhoto() throws Exception {
        // Choosing another ratio first checks that the free ratio resets an earlier choice.
        chooseAndCrop(2);
        Bitmap cropped = chooseAndCrop(0);
        assertEquals(200, cropped.getWidth());
        assertEquals(150, cropped.getHeight());
    }

    @Test
    public void backReturnsToTheMainScreen() {
        crop.backButton.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(ART_MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
