/*
 * Starts the app's flow. A tap on the start button opens the system picker for gallery images. A
 * successful pick stores the photo's Uri in the static imageUri and opens ART_CropActivity, which
 * reads that field.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.R;

/**
 * The start: one button opens the gallery, and the picked photo goes on to the crop screen.
 */
public class ART_MainActivity extends Activity {
    /**
     * Request code that tags the gallery pick, so onActivityResult acts only on that result.
     */
    static final int PICK_PHOTO_REQUEST = 1;
    /** The picked photo, which ART_CropActivity shows. */
    public static Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_activity_main);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Uri, leaves imageUri as it was and stays on this
        // screen.
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            startActivity(new Intent(this, ART_CropActivity.class));
        }
    }
}
