/*
 * Checks the launcher screen's first step under Robolectric: the start button asks the gallery for
 * a photo with ACTION_PICK, and the URI that comes back is expected to be stored in the static
 * ART_MainActivity.imageUri and to lead on to ART_CropActivity. The photo is a real PNG written
 * into a TemporaryFolder, so the URI points at a file that exists.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_CropActivity;
import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity.ART_MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePickedPhotoGoesOnToTheCropScreen() throws Exception {
        ART_MainActivity main = Robolectric.buildActivity(ART_MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.fromFile(TestSupport.figurePhoto(folder.getRoot()));
        // Delivers the gallery's answer through the activity's result callback; the next started
        // activity is then expected to be the crop screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(ART_CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(photo, ART_MainActivity.imageUri);
    }
}
