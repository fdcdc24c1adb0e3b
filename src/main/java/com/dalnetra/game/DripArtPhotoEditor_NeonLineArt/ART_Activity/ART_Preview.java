/*
 * Decodes the file at SharedData.savedImagePath and sets it on the preview ImageView. The edit
 * screen's save must set that path before this screen opens, and a file that can't be decoded
 * leaves the view empty.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.R;

import unnamed.SharedData;

/** Shows the picture that the edit screen saved last. */
public class ART_Preview extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_activity_preview);
        ((ImageView) findViewById(R.id.preview)).setImageBitmap(BitmapFactory.decodeFile(SharedData.savedImagePath));
    }
}
