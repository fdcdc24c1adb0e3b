/*
 * Moves the view by raw screen deltas and scales it by the ratio of finger spans. The fields carry
 * the gesture in progress between calls, and onTouch always returns true, so the view receives
 * every event of the gesture.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Moves the touched view with one finger and scales it with two. */
public class MultiTouchListener implements View.OnTouchListener {
    public float lastX, lastY;
    public float startSpan, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, and its
                // own coordinates would shift with every translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Scaling is measured from the span and scale at the moment the second finger
                // lands: a span of 100 growing to 150 from scale 1 gives 1.5.
                startSpan = span(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A zero span, with both fingers at one spot, would divide by zero, so no
                    // scale is set then.
                    if (startSpan > 0) {
                        float scale = startScale * span(event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the view from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // Offsets pointer 0's raw position by the gap to the finger that stays, so the
                // next one-finger move does not jump.
                lastX = event.getRawX() + event.getX(stays) - event.getX();
                lastY = event.getRawY() + event.getY(stays) - event.getY();
                break;
        }
        return true;
    }

    public static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
