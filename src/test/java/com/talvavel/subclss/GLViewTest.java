/*
 * Drives GLView through its surface callbacks with null GL objects and then plays four throws of
 * three coins. It checks the flag each throw hands to the LinesListener.
 */
package com.talvavel.subclss;

import static org.junit.Assert.assertEquals;

import com.talvavel.interfaces.LinesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GLViewTest {

    @Test
    public void threeSidesMakeWholeLinesOnOddSumsAndBrokenOnEven() {
        GLView gl = new GLView(RuntimeEnvironment.getApplication(), 1f);
        final List<Boolean> semi = new ArrayList<>();
        gl.setLinesListener(new LinesListener() {
            @Override
            public void drawLines(boolean state) {
                semi.add(state);
            }
        });
        // Called in the order a GL rendering thread calls them: created, then resized to 300 by
        // 200, then one frame drawn.
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 300, 200);
        gl.onDrawFrame(null);
        gl.playable();

        // Side 1 counts 3, side 0 counts 2: sums 9, 6, 7 and 8.
        for (int[] sides : new int[][]{{1, 1, 1}, {0, 0, 0}, {1, 0, 0}, {1, 1, 0}}) {
            gl.dropCoins();
            for (int side : sides)
                gl.animationComplete(side);
        }
        assertEquals(Arrays.asList(false, true, false, true), semi);
    }
}
