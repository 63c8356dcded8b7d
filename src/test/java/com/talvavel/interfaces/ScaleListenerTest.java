/*
 * Drives a real ScaleGestureDetector with synthetic one- and two-finger events and reads what
 * ScaleListener keeps. transX holds the focus where the pinch began, focusX the latest focus, and
 * scale the latest factor.
 */
package com.talvavel.interfaces;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleListenerTest {

    /**
     * Builds one MotionEvent with a pointer for each x value, with ids counting up from 0 and
     * every pointer at y 300. Only the horizontal span and focus change from event to event.
     */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment. The remaining arguments give no meta or
        // button state, a precision of 1 on both axes, and zero for device, edge flags, source and
        // flags.
        return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchKeepsItsStartFocusAndLastFactor() {
        ScaleListener listener = new ScaleListener();
        ScaleGestureDetector detector = new ScaleGestureDetector(RuntimeEnvironment.getApplication(), listener);
        detector.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 300));
        // The pointer index is shifted into the action bits, so the detector sees pointer 1 going
        // down as a second finger.
        detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500));
        // The gesture begins once the fingers spread (focus 400), then the span doubles.
        detector.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 200, 600));
        // The span grows from 400 to 800, giving a factor of 2, and the focus moves to (100 + 900)
        // / 2 = 500.
        detector.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 900));

        assertEquals(400f, listener.transX, 0.01f);
        assertEquals(500f, listener.focusX, 0.01f);
        assertEquals(2f, listener.scale, 0.01f);
    }
}
