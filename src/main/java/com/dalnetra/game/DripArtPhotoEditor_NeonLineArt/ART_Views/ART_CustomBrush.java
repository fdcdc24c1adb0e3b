package com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.ART_Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalnetra.game.DripArtPhotoEditor_NeonLineArt.R;

import java.util.HashSet;
import java.util.Set;

/**
 * An ImageView that paints brush strokes into a copy of its bitmap while a circular loupe shows
 * the area around the finger, magnified.
 */
@SuppressLint("AppCompatCustomView")
public class ART_CustomBrush extends ImageView{

    /**
     * Converts a value to pixels using densityDpi over the 160 dpi baseline, so at 480 dpi a value
     * of 28 becomes 84.
     */
    public static float scaleByDensity(float value, Context context) {
        float density = (float) context
                .getResources().getDisplayMetrics().densityDpi
                / DisplayMetrics.DENSITY_DEFAULT;
        return value * density;
    }

    /**
     * A no-op default lets onTouchEvent call the listener without a null check; passing null to
     * setDrawFinishedHandler would break that.
     */
    public DrawFinishedListener drawFinishedListener = new DrawFinishedListener() {
        @Override
        public void onDrawFinished(Set<PointF> points) {

        }
    };

    public interface DrawFinishedListener {
        void onDrawFinished(Set<PointF> points);
    }

    // Samples the path at every second unit of its length into points.
    public void samplePath(Path path){
        // Points are rebuilt on every call, but segmentPath grows for the whole stroke, so the set
        // still covers everything drawn so far.
        points.clear();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        float step = 0.5f;
        // With step 0.5, a 100-unit path gives 51 samples 2 units apart, including both ends.
        // A path of no length (a tap) gives no samples.
        int arraySize = pathLength > 0 ? (int)(pathLength* step)+1 : 0;
        float pos[] = new float[2]; // just a simple vector2
        float currentLength = 0;
        for (int i = 0; i < arraySize; i++) {
            currentLength = pathLength * i / Math.max(1, arraySize - 1);
            pathMeasure.getPosTan(currentLength, pos, null);
            // Coordinates are truncated to whole pixels, so samples that land on the same pixel
            // collapse into one set entry.
            points.add(new PointF((int)pos[0], (int)pos[1]));
        }
    }

    private static final String LOG_TAG = "LoupeView";
    private static final int DEFAULT_RADIUS = 70;
    private static final int DEFAULT_MARGIN = 15;
    private static final int DEFAULT_ZOOM_FACTOR = 2;
    // Vertical code 4 (loupe above the finger) with horizontal code 64 (loupe to the left), see setGravity
    private static final int DEFAULT_GRAVITY = 68;
    public boolean hasBitmap = false;
    public Paint blurPaint, ringPaint;
    public Bitmap sourceBitmap;
    public float touchX, touchY, loupeX, loupeY;
    public Canvas bufferCanvas;
    public boolean pathStarted = false;
    public Path segmentPath = new Path();
    public Path strokePath = new Path();
    public int mBrushRadius = 14;
    public Paint blurPaintAlt;
    public boolean isDown = false;
    public int loupeRadius;
    public int verticalMargin;
    public Matrix drawMatrix = new Matrix();
    public RectF imageBounds = new RectF();
    public int zoomFactor = DEFAULT_ZOOM_FACTOR;
    public int horizontalMargin;
    /**
     * The constructor never calls setGravity, so offsetX and offsetY stay 0 until setGravity or
     * setRadius runs.
     */
    public int gravity = DEFAULT_GRAVITY;
    public boolean isTouching = false;
    public Path clipPath = new Path();
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean isFlipped = false;

    public Set<PointF> points = new HashSet<>();

    /**
     * The stroke width is the density-scaled diameter: radius 14 at 480 dpi gives 84 px.
     * initPaints uses the unscaled 28 until this is called.
     */
    public void setmBrushRadius(int mBrushRadius) {
        this.mBrushRadius = mBrushRadius;
        float blurModifier = 2f;
        blurPaint.setStrokeWidth(scaleByDensity(mBrushRadius * blurModifier, getContext()));
        blurPaintAlt.setStrokeWidth(scaleByDensity(mBrushRadius * blurModifier, getContext()));
    }

    /**
     * The loupe can be defined using its source and style attributes.
     */
    public ART_CustomBrush(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureLayer();
        initPaints();
        loupeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_RADIUS, getResources().getDisplayMetrics());
        horizontalMargin = verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_MARGIN, getResources().getDisplayMetrics());
    }

    /**
     * Callers must save the canvas before this and restore it afterwards, or the circular clip
     * stays on for later drawing.
     */
    public final void clipToLoupe(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(loupeX, loupeY, loupeRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
    }

    public final void configureLayer() {
        // Below API 18, hardware rendering cannot clip to a path, so the loupe's circular clip
        // needs a software layer there.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final void drawBrushStroke(Canvas canvas) {
        canvas.drawPath(strokePath, blurPaintAlt);
        // Maps view coordinates into bitmap pixels. A 1000 px wide bitmap shown between x=100 and
        // x=600 gives scale 2, so a touch at x=350 becomes 500.
        float scaleX = sourceBitmap.getWidth() / (imageBounds.right - imageBounds.left);
        float scaleY = sourceBitmap.getHeight() / (imageBounds.bottom - imageBounds.top);
        float buffX = touchX * scaleX - imageBounds.left * scaleX;
        float buffY = touchY * scaleY - imageBounds.top * scaleY;
        // A new subpath starts on the down event or on the first draw of a stroke, so separate
        // strokes are never joined by a line.
        if (isDown || !pathStarted) {
            pathStarted = true;
            segmentPath.moveTo(buffX, buffY);
        }
        if (isTouching && !isDown) {
            segmentPath.lineTo(buffX, buffY);
        }
        samplePath(segmentPath);
        // bufferCanvas is backed by sourceBitmap, so the painted segment appears in the loupe's
        // magnified image. segmentPath holds the whole stroke, so the buffer is set back to the
        // picture first and earlier segments are not darkened again.
        sourceBitmap.eraseColor(Color.TRANSPARENT);
        bufferCanvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), 0, 0, null);
        bufferCanvas.drawPath(segmentPath, blurPaint);
    }

    public final void drawLoupe(Canvas canvas) {
        if (hasBitmap) {
            canvas.save();
            clipToLoupe(canvas);
            drawMatrix.reset();
            drawMatrix.preScale(zoomFactor, zoomFactor);
            drawMatrix.postConcat(getImageMatrix());
            // With zoom 2, touchY-top of 300 and offsetY of -200, the translation puts the row
            // under the finger at top+100, which is loupeY.
            float fingerYCoordInImageSpace = touchY - imageBounds.top - offsetY;
            if (isFlipped) {
                // Flipping moved loupeY three radii lower, so the same amount is taken off here to
                // keep the finger's row centred in the loupe.
                fingerYCoordInImageSpace -= loupeRadius * 3;
            }
            drawMatrix.postTranslate(
                    -(touchX - imageBounds.left - offsetX) * (zoomFactor - 1),
                    -(fingerYCoordInImageSpace) * (zoomFactor - 1));
            canvas.drawBitmap(sourceBitmap, drawMatrix, null);
            canvas.drawCircle(loupeX, loupeY, loupeRadius, ringPaint);
            canvas.drawCircle(loupeX, loupeY, mBrushRadius, ringPaint);
            canvas.restore();
        } else {
            Log.w(LOG_TAG, "In order to get zoom in your images the src image should be a Bitmap");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTouching && bufferCanvas != null && sourceBitmap != null) {

            drawBrushStroke(canvas);
            drawLoupe(canvas);
        }
    }

    public final void initPaints() {

        ringPaint = new Paint();
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, getResources().getDisplayMetrics()));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAlpha(127);

        blurPaint = new Paint();
        blurPaint.setColor(getResources().getColor(R.color.blur_color_loupe));
        blurPaint.setAntiAlias(true);
        blurPaint.setStrokeWidth(mBrushRadius * 2);
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setAlpha(127);

        blurPaintAlt = new Paint();
        blurPaintAlt.setColor(getResources().getColor(R.color.blur_color_loupe1));
        blurPaintAlt.setAntiAlias(true);
        blurPaintAlt.setStrokeWidth(mBrushRadius * 2);
        blurPaintAlt.setStyle(Paint.Style.STROKE);
        blurPaintAlt.setStrokeJoin(Paint.Join.ROUND);
        blurPaintAlt.setStrokeCap(Paint.Cap.ROUND);
        blurPaintAlt.setAlpha(127);
    }

    public final void invalidateImage() {
        getDrawable().invalidateSelf();
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Only a BitmapDrawable enables the loupe. imageBounds is mapped through the image matrix
        // into view coordinates.
        if (drawable instanceof BitmapDrawable) {
            hasBitmap = true;
            Matrix m = getImageMatrix();
            imageBounds.set(drawable.getBounds());
            m.mapRect(imageBounds);
        }
        super.invalidateDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Given that a gravity can be set for the Loupe
        //we must know whether is it on FLIPPED state
        //or not, that is, the top edge of the loupe
        //is below or above the region near the finger.
        int action = event.getAction();
        isFlipped = false;
        isTouching = action != MotionEvent.ACTION_CANCEL &&
                action != MotionEvent.ACTION_UP;
        loupeX = event.getX() + offsetX;
        loupeY = event.getY() + offsetY;
        // When the loupe would reach past the top edge, it moves three radii lower, below the
        // finger, and is marked flipped.
        if (loupeY - loupeRadius / 2 < 0) {
            loupeY += loupeRadius * 3;
            isFlipped = true;
        }
        touchX = event.getX();
        touchY = event.getY();
        isDown = action == MotionEvent.ACTION_DOWN;
        if (isDown) {
            strokePath.moveTo(event.getX(), event.getY());
            // The drawable must be a BitmapDrawable at touch-down, or the cast fails. Each down
            // copies it into a new mutable ARGB_8888 bitmap, so strokes never alter the drawable's
            // own bitmap and earlier strokes on the copy are dropped.
            Bitmap scrBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            sourceBitmap = Bitmap.createBitmap(
                    scrBitmap.getWidth(),
                    scrBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            // These are raw drawable bounds. invalidateImage below maps them back into view
            // coordinates through invalidateDrawable.
            imageBounds.set(getDrawable().getBounds());
            bufferCanvas = new Canvas(sourceBitmap);
            bufferCanvas.drawBitmap(scrBitmap, 0, 0, null);
        }
        if (isTouching && !isDown) {
            strokePath.lineTo(event.getX(), event.getY());

        }
        if (!isTouching) {
            strokePath.reset();
            segmentPath.reset();
            pathStarted = false;
            // The listener gets a copy because the set is cleared right after.
            drawFinishedListener.onDrawFinished(new HashSet<PointF>(points));
            points.clear();
        }
        invalidate();
        // invalidateSelf calls back into invalidateDrawable, which refreshes hasBitmap and the
        // mapped imageBounds before drawing.
        invalidateImage();
        return true;
    }

    /**
     * Sets the listener that receives the sampled points when a stroke ends.
     *
     * @param drawFinishedListener listener that will be called
     */
    public void setDrawFinishedHandler(DrawFinishedListener drawFinishedListener) {
        this.drawFinishedListener = drawFinishedListener;
    }

    /**
     * Sets the gravity for this view.
     *
     * @param gravity the desired gravity
     */
    public void setGravity(int gravity) {
        // The low four bits pick the vertical placement, the next four the horizontal one
        switch (gravity & 0xf) {
            // Code 4 puts the loupe above the finger by a radius and a quarter plus the margin.
            // Codes other than 4, 1 and 2 leave offsetY unchanged.
            case 4:
                offsetY = -(loupeRadius + loupeRadius / 4 + verticalMargin);
                break;
            case 1:
                offsetY = loupeRadius / 2 + verticalMargin;
                break;
            case 2:
                offsetY = 0;
                break;
        }
        // Code 64 moves the loupe left, 16 moves it right and 32 centres it. Other codes keep
        // offsetX.
        switch (gravity & 0xf0) {
            case 64:
                offsetX = -(loupeRadius / 2 + horizontalMargin);
                break;
            case 16:
                offsetX = loupeRadius / 2 + horizontalMargin;
                break;
            case 32:
                offsetX = 0;
                break;
        }
        this.gravity = gravity;
    }

    /**
     * Sets the magnification factor of this loupe,
     * to be applied on the source Drawable.
     *
     * @param scale the scale to be applied
     */
    public void setMFactor(int scale) {
        // With a factor of 1 the loupe translation is zero and the image appears unmagnified.
        this.zoomFactor = scale;
    }

    /**
     * Set the radius from this loupe.
     *
     * @param radius the radius in dps.
     */
    public void setRadius(int radius) {
        this.loupeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radius, getResources().getDisplayMetrics());
        // The offsets depend on the radius, so the stored gravity is applied again.
        setGravity(gravity);
    }
}
