/*
 * Turns touch input into swipe directions and double taps. The owning activity must pass each
 * MotionEvent to onTouchEvent. The wrapped GestureDetector reports back to this object, whose
 * onFling and onDoubleTap forward the result to the SimpleGestureListener as a direction code or a
 * double-tap call.
 */
package cydabex.sk.rannamodlitba_v2;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Turns the touch events that an activity dispatches into swipes and double taps. */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The starting down event can be null if the detector never saw it; returning false
        // reports that no swipe took place.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The axis with the larger movement decides, and a tie counts as vertical. Screen y grows
        // downward, so dx = -120, dy = 40 gives SWIPE_LEFT, and dx = 30, dy = 30 gives SWIPE_DOWN.
        // A fling of any length or speed counts.
        if (Math.abs(dx) > Math.abs(dy)) {
            listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
        } else {
            listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
