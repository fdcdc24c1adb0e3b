/*
 * A TextView whose constructor swaps its typeface for a font loaded from the app's assets, so
 * every instance renders in that font.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ART_FontTextView extends TextView {

    public ART_FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface tf=Typeface.createFromAsset(context.getAssets(),"saira_bold.ttf");
        this.setTypeface(tf);
    }
    /**
     * Only delegates to the superclass, adding no drawing of its own.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
