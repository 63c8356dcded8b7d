/*
 * Checks two Shape subclasses without a GL context: how Glyph sizes itself from an image asset,
 * and Drop's load callback and width.
 */
package com.talvavel.opengl;

import static org.junit.Assert.assertEquals;

import com.talvavel.interfaces.LoadModelsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {

    @Test
    public void glyphScaledOnOneSideKeepsTheAspectRatio() {
        // coin.png is 64 by 32 pixels.
        Glyph glyph = new Glyph(RuntimeEnvironment.getApplication(), "coin.png", 32, 0);
        // Asked for a width of 32, the 64 by 32 image is scaled by half, so the height becomes 16.
        assertEquals(32f, glyph.getWidth(), 0f);
        assertEquals(16f, glyph.getHeight(), 0f);
    }

    @Test
    public void spriteReportsLoadedOnlyOnItsFirstDraw() {
        // Drop is built with 40 and 20; only the first is checked, as the width.
        Drop drop = new Drop(RuntimeEnvironment.getApplication(), 40, 20);
        final int[] loaded = {0};
        drop.setListener(new LoadModelsListener() {
            @Override
            public void onComplete(Shape shape) {
                loaded[0]++;
            }
        });
        // A 4 by 4 identity matrix as 16 floats serves for both matrices. The test counts
        // callbacks, not drawn output.
        float[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        drop.draw(0, identity, identity);
        // The second draw must not fire onComplete again, so the count stays at 1.
        drop.draw(0, identity, identity);
        assertEquals(1, loaded[0]);
        assertEquals(40f, drop.getWidth(), 0f);
    }
}
