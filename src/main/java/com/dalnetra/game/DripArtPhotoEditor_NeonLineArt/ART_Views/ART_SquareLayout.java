/*
 * A RelativeLayout that keeps itself square, its height following its width.
 */
package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ART_SquareLayout extends RelativeLayout {

    public ART_SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the layout measure as tall as it is
        // wide, and the parent's height constraint is not used.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
