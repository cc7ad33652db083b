/*
 * Turns a press-and-hold into repeated clicks, using a main-thread Handler and a Runnable that
 * posts itself again. heldView is the state shared by the touch handler and the Runnable. For a
 * hold of about 650 ms, the view is clicked at 0, 400, 500 and 600 ms.
 */
package com.bellatia.calc.health.ui.control;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks the touched view on ACTION_DOWN and keeps clicking it while it is held, first after
 * INITIAL_DELAY, then every REPEAT_INTERVAL. UP and CANCEL stop the repeat. The view's own
 * OnClickListener does the work.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private static final long INITIAL_DELAY = 400;
    private static final long REPEAT_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View heldView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // heldView is set to null on UP or CANCEL, so a run that is already under way stops
            // without posting itself again.
            if (heldView != null) {
                heldView.performClick();
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pending repeats are removed first, so a second DOWN cannot leave two repeat
                // chains running.
                handler.removeCallbacks(repeater);
                heldView = v;
                v.setPressed(true);
                v.performClick();
                handler.postDelayed(repeater, INITIAL_DELAY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                heldView = null;
                v.setPressed(false);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener. Moves are ignored,
        // so sliding off the view does not stop the repeat.
        return true;
    }
}
