/*
 * Drives ART_EditActivity under Robolectric on the TestSupport figure and checks effects, flips
 * and turns, frames, blur, picked backgrounds, stickers from the dialog, from the picker screen
 * and from text, saving, and the panel buttons. openThePicture resets the four static panel states
 * and puts the figure into SharedData.editBitmap before building the activity, because both are
 * static and would otherwise carry over from the previous test. Work that reaches the main looper
 * later is awaited with TestSupport.waitFor, and list items are tapped through tapItem, which
 * first waits until the RecyclerView has bound that position.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_EditActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_Preview;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views.ART_Stickergroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.SharedData;
import unnamed.StickerSettings;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Holds the PNG handed back as the gallery's answer; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public ART_EditActivity edit;
    /**
     * The figure passed in through SharedData.editBitmap, kept so tests can check that it is left
     * unchanged or handed back as the same object.
     */
    public Bitmap picture;

    @Before
    public void openThePicture() throws Exception {
        // A state left set by one test would change what the next test's first panel button does;
        // the panel test expects all four to sum to zero once every panel is closed.
        ART_EditActivity.stickerPanelState = ART_EditActivity.bgPanelState = 0;
        ART_EditActivity.toolsPanelState = ART_EditActivity.blurPanelState = 0;
        picture = TestSupport.figureBitmap();
        SharedData.editBitmap = picture;
        edit = Robolectric.buildActivity(ART_EditActivity.class).setup().get();
        TestSupport.waitFor(() -> edit.previewImage.getDrawable() != null);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    public void tapItem(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out and
        // bound the position.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public Bitmap frameBackground() {
        // Throws ClassCastException unless the background is a BitmapDrawable, so it only serves
        // once a bitmap background is set.
        return ((BitmapDrawable) edit.frameLayout.getBackground()).getBitmap();
    }

    @Test
    public void anEffectChangesThePreviewAndPositionZeroRestoresIt() throws Exception {
        edit.effectButton.performClick();
        // Effects are chosen from stickerRecycler once effectButton has opened it.
        tapItem(edit.stickerRecycler, 1);
        TestSupport.waitFor(() -> edit.previewBitmap != null);
        // Effect 1 is grey: red (255, 0, 0) becomes (76, 76, 76).
        assertEquals(0xFF4C4C4C, edit.previewBitmap.getPixel(100, 75));
        // The effect is expected to work on a copy: SharedData.editBitmap is still the same
        // object, and its pixel is still red.
        assertSame(picture, SharedData.editBitmap);
        assertEquals(TestSupport.RED, picture.getPixel(100, 75));

        tapItem(edit.stickerRecycler, 0);
        // Position 0 is expected to bring back the very picture object, not a copy, as both
        // previewBitmap and workingBitmap.
        TestSupport.waitFor(() -> edit.previewBitmap == picture);
        assertSame(picture, edit.workingBitmap);
    }

    @Test
    public void flipsKeepTheSizeAndAQuarterTurnSwapsIt() {
        edit.toolsButton.performClick();
        assertEquals(View.VISIBLE, edit.toolsLayout.getVisibility());
        edit.flipHorizontalButton.performClick();
        // A flip is expected to replace SharedData.editBitmap with a new object of the same 200 x
        // 150 size, not to change the picture in place.
        assertNotSame(picture, SharedData.editBitmap);
        assertEquals(200, SharedData.editBitmap.getWidth());
        // The quarter turn after the flip swaps the sides to 150 x 200, and workingBitmap follows
        // SharedData.editBitmap.
        edit.rotateRightButton.performClick();
        assertEquals(150, SharedData.editBitmap.getWidth());
        assertEquals(200, SharedData.editBitmap.getHeight());
        assertEquals(150, edit.workingBitmap.getWidth());
    }

    @Test
    public void aFrameBecomesTheBackground() throws Exception {
        edit.backgroundButton.performClick();
        // Frames come from effectRecycler once backgroundButton has opened it; there is no wait
        // after the tap, so the frame is expected to be set at once.
        tapItem(edit.effectRecycler, 1);
        assertEquals(0xFF03A9F4, frameBackground().getPixel(5, 5));
    }

    @Test
    public void theBlurSliderBlursTheBackgroundWithAFloorOfThree() {
        edit.blurButton.performClick();
        assertEquals(View.VISIBLE, edit.blurPanel.getVisibility());
        // Indexed by the progress value, so 16 slots cover the values 1, 3 and 8 used here.
        int[] strength = new int[16];
        for (int progress : new int[] {1, 3, 8}) {
            // The background is read straight after setProgress with no wait, so the blur is
            // expected to be applied at once.
            edit.blurSeekBar.setProgress(progress);
            // Just outside the red square: the wider the blur, the more red reaches it.
            strength[progress] = frameBackground().getPixel(68, 75) >> 8 & 0xFF;
        }
        // The green byte is 255 on pure white and falls as red spreads in; progress 1 is expected
        // to blur like 3, the floor, and 8 to bring more red to the pixel 2 to the left of the
        // square.
        assertEquals(strength[3], strength[1]);
        assertTrue(strength[3] < 255);
        assertTrue(strength[8] < strength[3]);
    }

    @Test
    public void aPickedImageBecomesTheBackground() throws Exception {
        // bgColorButton is expected to start an ACTION_PICK for a result.
        edit.bgColorButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.fromFile(TestSupport.figurePhoto(folder.getRoot()));
        // receiveResult delivers the answer to the activity's result callback as the gallery
        // would, with the temporary PNG's file URI.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        TestSupport.waitFor(() -> edit.frameLayout.getBackground() instanceof BitmapDrawable);
        // (100, 75) falls in the figure's red square, so a red pixel there shows the picked photo
        // became the background.
        assertEquals(TestSupport.RED, frameBackground().getPixel(100, 75));

        // The gallery that opens once the read permission is granted sets the background too.
        edit.frameLayout.setBackground(null);
        shadowOf(edit.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // With READ_EXTERNAL_STORAGE granted, pickImageFromGallery is expected to start its pick
        // for a result at once.
        edit.pickImageFromGallery();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The background was set to null first, so this wait can only end on the second load.
        TestSupport.waitFor(() -> edit.frameLayout.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aStickerFromTheDialogIsAddedThenDeleted() throws Exception {
        edit.stickerButton.performClick();
        // The category grid gets its adapter later, so the test waits for it before choosing a
        // category.
        TestSupport.waitFor(() -> edit.categoryGrid.getAdapter() != null);
        edit.kidsCategoryView.performClick();
        // The kids category is expected to hold three stickers, whose bitmaps land in
        // categoryBitmaps later, so the wait checks both the count and the first slot.
        TestSupport.waitFor(() -> edit.categoryGrid.getAdapter().getCount() == 3 && edit.categoryBitmaps[0] != null);
        Bitmap chosen = edit.categoryBitmaps[1];
        // Builds item 1's view from the adapter and clicks its img1, as a tap on the second
        // sticker would.
        edit.categoryGrid.getAdapter().getView(1, null, edit.categoryGrid).findViewById(R.id.img1).performClick();
        assertEquals(1, edit.stickerContainer.getChildCount());
        StickerView sticker = (StickerView) edit.stickerContainer.getChildAt(0);
        // The sticker view is expected to hold the very bitmap from categoryBitmaps, not a copy,
        // and to start in edit mode.
        assertSame(chosen, sticker.bitmap);
        assertTrue(sticker.inEdit);

        TestSupport.waitFor(() -> sticker.placed);
        float[] corners = sticker.corners();
        // A down on the point corners[0], corners[1] is expected to remove the sticker from both
        // the container and stickerViews.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        assertEquals(0, edit.stickerContainer.getChildCount());
        assertEquals(0, edit.stickerViews.size());
    }

    @Test
    public void aStickerIsMovedAndBroughtToTheFrontByTouchAndATouchBesideItPassesOn() throws Exception {
        // pendingSticker is static; each addPendingSticker call adds a sticker made from it, so
        // two calls give two stickers.
        ART_EditActivity.pendingSticker = picture;
        edit.addPendingSticker();
        edit.addPendingSticker();
        StickerView first = (StickerView) edit.stickerViews.get(0);
        TestSupport.waitFor(() -> first.placed);
        float[] c = first.corners();
        // A down at c[8], c[9] is expected to be consumed by the sticker.
        assertTrue(first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[8], c[9], 0)));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, c[8] + 10, c[9] + 5, 0));
        // After a move of (+10, +5), the first corner is expected to shift by the same amount,
        // within 0.01.
        assertEquals(c[0] + 10, first.corners()[0], 0.01);
        assertEquals(c[1] + 5, first.corners()[1], 0.01);
        // The touched sticker is expected to move to the end of stickerViews and to the top child
        // of the container, to become selectedSticker, and to take edit mode away from the other
        // sticker.
        assertSame(first, edit.stickerViews.get(1));
        assertSame(first, edit.stickerContainer.getChildAt(1));
        assertSame(first, edit.selectedSticker);
        assertTrue(!((StickerView) edit.stickerViews.get(0)).inEdit);
        // A down at (1, 1), away from the sticker, is expected not to be consumed, so the touch
        // passes on to the views below.
        assertTrue(!first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void aTextStickerNeedsTextAndATexture() throws Exception {
        edit.textButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no text typed, yes is expected to refuse with a toast and add nothing.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("Please enter text to get sticker", ShadowToast.getTextOfLatestToast());
        assertEquals(0, edit.stickerContainer.getChildCount());

        ((EditText) dialog.findViewById(R.id.edit1)).setText("Drip");
        GridView textures = dialog.findViewById(R.id.grid1);
        // Picks texture item 2 with a null view; textPreview is expected to show the typed text
        // straight away.
        textures.performItemClick(null, 2, 2);
        assertEquals("Drip", edit.textPreview.getText().toString());
        TestSupport.waitFor(() -> edit.textPreview.getWidth() > 0);
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(1, edit.stickerContainer.getChildCount());
        assertEquals(3, StickerSettings.stickerType);
    }

    @Test
    public void saveWritesTheJpegAndThePreviewShowsIt() {
        // Saving is expected to finish within the click: the file and the next intent are checked
        // with no wait.
        edit.saveButton.performClick();
        File saved = new File(SharedData.savedImagePath);
        // The JPEG is expected to be non-empty, in a folder named after app_name.
        assertTrue(saved.getParentFile().getName().equals(edit.getString(R.string.app_name)) && saved.length() > 0);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ART_Preview.class.getName(), next.getComponent().getClassName());
        // The preview is built from the intent the edit screen started, so whatever that intent
        // carries reaches ART_Preview.
        ART_Preview preview = Robolectric.buildActivity(ART_Preview.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) preview.findViewById(R.id.preview)).getDrawable()).getBitmap();
        // The previewed bitmap is expected to be as wide as frameLayout, so the saved picture is
        // the laid-out frame.
        assertEquals(edit.frameLayout.getWidth(), shown.getWidth());
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStays() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates Pictures so that the blocking file below can be made inside it.
        pictures.mkdirs();
        // A file where the app's folder should be: the folder can't be made, nor the JPEG written.
        new File(pictures, edit.getString(R.string.app_name)).createNewFile();
        edit.saveButton.performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // A failed save is expected to start no preview.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void aNewEditScreenStartsWithoutTheLastOnesStickers() {
        ART_EditActivity.pendingSticker = picture;
        edit.addPendingSticker();
        // A second screen is built while the first still holds a sticker; its stickerViews and
        // selectedSticker are expected to start empty.
        ART_EditActivity next = Robolectric.buildActivity(ART_EditActivity.class).setup().get();
        assertEquals(0, next.stickerViews.size());
        assertEquals(null, next.selectedSticker);
    }

    @Test
    public void aPanelButtonKeepsOnePanelOpenAndASecondTapClosesIt() {
        edit.effectButton.performClick();
        edit.toolsButton.performClick();
        // Opening a second panel is expected to hide the first as INVISIBLE, not GONE; tapping the
        // open panel's button again closes it.
        assertEquals(View.INVISIBLE, edit.stickerRecycler.getVisibility());
        assertEquals(View.VISIBLE, edit.toolsLayout.getVisibility());
        edit.backgroundButton.performClick();
        assertEquals(View.INVISIBLE, edit.toolsLayout.getVisibility());
        assertEquals(View.VISIBLE, edit.bgEditPanel.getVisibility());
        edit.backgroundButton.performClick();
        assertEquals(View.INVISIBLE, edit.bgEditPanel.getVisibility());
        assertEquals(0, ART_EditActivity.bgPanelState + ART_EditActivity.toolsPanelState + ART_EditActivity.stickerPanelState);
    }

    @Test
    public void thePickersStickerIsAddedToThePicture() throws Exception {
        edit.imageButton.performClick();
        ShadowActivity.IntentForResult start = shadowOf(edit).getNextStartedActivityForResult();
        // imageButton is expected to start ART_Stickergroup for a result.
        assertEquals(ART_Stickergroup.class.getName(), start.intent.getComponent().getClassName());

        // The picker is built from the start intent, so it gets whatever the edit screen passed.
        ART_Stickergroup picker = Robolectric.buildActivity(ART_Stickergroup.class, start.intent).setup().get();
        picker.funnyButton.performClick();
        // Clicking item 2's img1 is expected to finish the picker and leave that very bitmap in
        // the static SharedData.pickedImage.
        picker.gridView.getAdapter().getView(2, null, picker.gridView).findViewById(R.id.img1).performClick();
        assertTrue(picker.isFinishing());
        assertSame(picker.stickerBitmaps[2], SharedData.pickedImage);

        // Hands the picker's result code and intent back to the edit screen, which is expected to
        // add a sticker of that same bitmap.
        shadowOf(edit).receiveResult(start.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(1, edit.stickerContainer.getChildCount());
        assertSame(picker.stickerBitmaps[2], ((StickerView) edit.stickerContainer.getChildAt(0)).bitmap);
    }
}
