/*
 * Runs sAnima on a Shape twenty times. Each run must report exactly one side, leave the coin at
 * (3, 2) and end at an angle that shows the reported face.
 */
package com.talvavel.subclss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvavel.interfaces.animationEnd;
import com.talvavel.opengl.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class sAnimaTest {

    @Test
    public void reportsOnceTheSideTheCoinLandsOnAtItsTarget() {
        // Duration and starting face are random, so several runs meet odd and even turn counts.
        for (int run = 0; run < 20; run++) {
            // Each run gets a fresh Shape, since sAnima moves and turns the one it is given.
            Shape coin = new Shape(RuntimeEnvironment.getApplication(), false);
            // Slot 0 counts callbacks and slot 1 holds the last side reported, -1 until one
            // arrives.
            final int[] reported = {0, -1};
            sAnima animation = new sAnima(coin, 3f, 2f, new animationEnd() {
                @Override
                public void animationComplete(int side) {
                    reported[0]++;
                    reported[1] = side;
                }
            });
            animation.start();
            // All 30 frames always run, even after the callback, so a second report would raise
            // the count above 1.
            for (int frame = 0; frame < 30; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                animation.animate();
            }
            assertEquals(1, reported[0]);
            // Side 1 is the face shown at 180 degrees.
            assertEquals(reported[1] == 1 ? -1 : 1, Math.cos(Math.toRadians(coin.angle)), 0.01);
            assertEquals(3f, coin.x, 0.01f);
            assertEquals(2f, coin.y, 0.01f);
        }
    }
}
