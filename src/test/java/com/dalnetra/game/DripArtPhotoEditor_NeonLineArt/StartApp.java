/*
 * Runs the first two screens under Robolectric as a demonstration, not a check: nothing is
 * asserted, and the run fails only if a step throws or the crop screen's image does not load
 * within TestSupport.waitFor's ten seconds. Control goes from the main screen's start button,
 * through a faked gallery answer, to a crop screen built from the very intent the main screen
 * started.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Button;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_CropActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The start, with Robolectric as the host: launches the launcher activity, answers the gallery's
 * pick with the photo given as -Dphoto=FILE and reports the screens. The README runs it; the test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dphoto the path is photo.jpg, resolved against the working directory;
        // getAbsoluteFile makes the URI that is printed and passed on independent of that
        // directory.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo", "photo.jpg")).getAbsoluteFile());
        ART_MainActivity main = Robolectric.buildActivity(ART_MainActivity.class).setup().get();
        Button start = main.findViewById(R.id.start);
        System.out.println("Screen: " + main.getLocalClassName() + ", button \"" + start.getText() + "\"");
        start.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("Gallery asked: " + pick.intent.getAction() + " " + pick.intent.getData() + ", answered: " + photo);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        // Building the crop activity from the intent the main screen started passes on whatever
        // the main screen put in it.
        Intent next = shadowOf(main).getNextStartedActivity();
        ART_CropActivity crop = Robolectric.buildActivity(ART_CropActivity.class, next).setup().get();
        // cropImageView.bitmap is filled later, so the wait has to run before the drawable's size
        // is read.
        TestSupport.waitFor(() -> crop.cropImageView.bitmap != null);
        Drawable shown = crop.cropImageView.getDrawable();
        // imageUri is read from ART_MainActivity's static field, set when the pick was answered.
        System.out.println("Screen: " + crop.getLocalClassName() + ", showing " + ART_MainActivity.imageUri + " ("
                + shown.getIntrinsicWidth() + " x " + shown.getIntrinsicHeight() + "), " + crop.adapter.getItemCount() + " crop ratios");
    }
}
