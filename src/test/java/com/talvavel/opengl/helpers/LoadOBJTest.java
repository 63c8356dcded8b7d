/*
 * Loads coin.obj through LoadOBJ and checks its buffers. Each of the 72 face corners gets its own
 * interleaved vertex of 8 floats, and the index buffer just counts 0 to 71.
 */
package com.talvavel.opengl.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadOBJTest {

    /**
     * Vertex i starts at float i × 8. The relative get fills all 8 values and moves the buffer's
     * position past them.
     */
    private static float[] vertex(LoadOBJ obj, int index) {
        float[] v = new float[8];
        obj.vertBuffer.position(index * 8);
        obj.vertBuffer.get(v);
        return v;
    }

    @Test
    public void coinModelGivesOneVertexPerFaceCornerInOrder() {
        // coin.obj: 12 triangles a face, front (normal +z) first, then back.
        LoadOBJ obj = new LoadOBJ(RuntimeEnvironment.getApplication(), "coin.obj");
        // 12 triangles a face × 2 faces × 3 corners = 72.
        assertEquals(72, obj.countIndices);
        assertEquals(72 * 8, obj.vertBuffer.capacity());
        assertEquals(72, obj.indBuffer.capacity());
        for (int i = 0; i < 72; i++)
            assertEquals(i, obj.indBuffer.get(i));

        // f 1/1/1 2/2/1 3/3/1: position, normal, then the texture coordinate with v flipped.
        assertArrayEquals(new float[]{0f, 0f, 0.02f, 0f, 0f, 1f, 0.25f, 0.5f}, vertex(obj, 0), 1e-6f);
        assertArrayEquals(new float[]{0.5f, 0f, 0.02f, 0f, 0f, 1f, 0.45f, 0.5f}, vertex(obj, 1), 1e-6f);
        // Vertex 36 is the first back-face corner, after 12 × 3 front corners, so its z and normal
        // point the other way.
        assertArrayEquals(new float[]{0f, 0f, -0.02f, 0f, 0f, -1f, 0.75f, 0.5f}, vertex(obj, 36), 1e-6f);
    }
}
