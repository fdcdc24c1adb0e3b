/*
 * The sticker's placement is a single Matrix from bitmap to view coordinates. Drawing, hit testing
 * and the control positions all map through it, and gestures post translations, scales and
 * rotations onto it. The OperationListener is told of deletes, selection and raising, and it must
 * be set before the first touch on a sticker that has a bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the picture. In edit mode it shows a frame, a delete control on its top left
 * corner and a scale-and-rotate control on its bottom right one. One finger moves it; a touch
 * outside it passes to what lies below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onBringToFront(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    /**
     * Touch modes, set on ACTION_DOWN by where the finger lands and cleared on up or cancel.
     */
    public static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    /**
     * False until the bitmap has been centred once, so later size changes keep the user's
     * placement.
     */
    public boolean placed;
    public OperationListener operationListener;
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float controlRadius;
    public int mode = NONE;
    public float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        // The controls are 14 dp in radius whatever the screen density, and a touch counts within
        // 1.5 times that.
        controlRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed lets onSizeChanged centre the new bitmap the next time it runs.
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /** The sticker starts centred, at most half as wide as the view. */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0) {
            // Example: a view 1080 wide and a bitmap 800 wide give scale min(1, 540 / 800) =
            // 0.675, a 540-pixel sticker starting at x = 270. A smaller bitmap keeps scale 1.
            float scale = Math.min(1f, w / 2f / bitmap.getWidth());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    /** The corners top left, top right, bottom right, bottom left, then the centre, on screen. */
    public float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        // Mapping through the matrix follows any rotation, so the frame and controls turn with the
        // sticker.
        matrix.mapPoints(points);
        return points;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates keeps the test exact for a rotated or
        // scaled sticker.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    public boolean nearControl(float x, float y, float cx, float cy) {
        return Math.hypot(x - cx, y - cy) <= controlRadius * 1.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next, and (i + 2) % 8 closes the last edge back to the top
            // left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            // Two crossed lines draw an X on the delete control.
            canvas.drawLine(c[0] - controlRadius / 2, c[1] - controlRadius / 2, c[0] + controlRadius / 2, c[1] + controlRadius / 2, framePaint);
            canvas.drawLine(c[0] - controlRadius / 2, c[1] + controlRadius / 2, c[0] + controlRadius / 2, c[1] - controlRadius / 2, framePaint);
            canvas.drawCircle(c[4], c[5], controlRadius, scalePaint);
            canvas.drawCircle(c[4], c[5], controlRadius / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete control is checked first, so on a sticker small enough for both
                // controls to overlap, a touch there deletes.
                if (inEdit && nearControl(x, y, c[0], c[1])) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && nearControl(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (contains(x, y)) {
                    mode = MOVE;
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                // Distance and angle are measured from the sticker's centre, c[8] and c[9], which
                // is the pivot for scaling and rotating.
                lastDistance = (float) Math.hypot(x - c[8], y - c[9]);
                lastAngle = (float) Math.toDegrees(Math.atan2(y - c[9], x - c[8]));
                // Raises this view among its siblings before telling the listener.
                bringToFront();
                operationListener.onSelect(this);
                operationListener.onBringToFront(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float distance = (float) Math.hypot(x - c[8], y - c[9]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - c[9], x - c[8]));
                    if (lastDistance > 0) {
                        // Scales by the ratio of distances from the centre: a distance of 100
                        // growing to 120 scales by 1.2 about the centre, which therefore stays
                        // put.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, c[8], c[9]);
                    }
                    // Crossing the atan2 seam from 179 to -179 degrees gives -358, the same turn
                    // as +2.
                    matrix.postRotate(angle - lastAngle, c[8], c[9]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                // Positions are updated in every mode so the next move's delta starts from here.
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Returning true after a hit keeps the rest of the gesture coming to this view.
        return true;
    }
}
