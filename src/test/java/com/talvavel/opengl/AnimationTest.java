/*
 * Runs a ROTATE_COIN Animation frame by frame on Robolectric's main looper. It sums the rotation,
 * move and scale values each frame exposes, then checks those totals and the side passed to
 * animationComplete.
 */
package com.talvavel.opengl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvavel.interfaces.animationEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    @Test
    public void rotateCoinReportsTheFlippedSideAfterAnOddNumberOfHalfTurns() {
        // 1.06 s at 0.2 s a half turn rounds to 5 half turns, 0.86 s to 4.
        assertEquals(1, land(1.06f, 5));
        assertEquals(0, land(0.86f, 4));
    }

    private int land(float time, int halfTurns) {
        Animation animation = new Animation(time, 2f, 1f, 0.5f, 0, Animation.animationType.ROTATE_COIN);
        // A one-element array lets the anonymous listener write the side. -1 means no end has been
        // reported yet, and the loop stops once it changes.
        final int[] side = {-1};
        animation.addEventListener(new animationEnd() {
            @Override
            public void animationComplete(int s) {
                side[0] = s;
            }
        });
        animation.start();
        float angle = 0;
        float moveX = 0;
        float scale = 0;
        // Frames are capped at 30, so if the listener never fires the loop ends and the assertions
        // fail instead of the test hanging.
        for (int frame = 0; frame < 30 && side[0] < 0; frame++) {
            // Moves Robolectric's main looper clock on by 50 ms before each animate() call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            animation.animate();
            angle += animation.rotationAngle;
            moveX += animation.MoveX;
            scale += animation.scaleFactor;
        }
        // The summed angle must be the half-turn count times 180. For 1.06 s that is 5 × 180 = 900
        // degrees.
        assertEquals(halfTurns * 180f, angle, 0.5f);
        assertEquals(2f, moveX, 0.01f);
        // The coin grows and shrinks back to its own size.
        assertEquals(0f, scale, 0.001f);
        return side[0];
    }
}
