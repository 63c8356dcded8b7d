/*
 * Pinch-gesture listener that keeps the latest gesture values in public fields for other code to
 * poll. onScaleBegin records the starting focus in transX/transY, and each onScale overwrites
 * scale, focusX and focusY.
 */
package com.talvavel.interfaces;

import android.view.ScaleGestureDetector;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public float transX;
    public float transY;
    public float scale;
    public float focusX;
    public float focusY;

    private static final String LOG_TAG = "ScaleListener";

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is measured from the previous handled scale event, so scale holds a
        // per-step ratio near 1, not a total.
        scale = detector.getScaleFactor();
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        // Returning true marks the event handled, so the next factor starts from this event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Focus point when the gesture starts; onScale keeps updating focusX/focusY instead.
        transX = detector.getFocusX();
        transY = detector.getFocusY();
        return true;
    }

}
