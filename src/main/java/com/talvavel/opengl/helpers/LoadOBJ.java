/*
 * Parses an OBJ asset line by line into position, texture and normal lists, then expands each face
 * corner into its own interleaved vertex of eight floats: x, y, z, nx, ny, nz, u and 1 - v. No
 * vertex is shared between corners, so the index buffer is just 0, 1, 2 and so on, one short per
 * corner. Both results are native-order direct buffers rewound to position 0 before the
 * constructor returns.
 */
package com.talvavel.opengl.helpers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Wavefront OBJ asset of triangles (v, vt, vn and f v/vt/vn lines) into one vertex per
 * face corner: position, normal and texture coordinate, 8 floats, with v flipped for bitmaps.
 */
public class LoadOBJ {

    /**
     * Interleaved vertices, 8 floats or 32 bytes each, in the order position, normal, texture
     * coordinate.
     */
    public FloatBuffer vertBuffer;
    public ShortBuffer indBuffer;
    /**
     * Number of face corners, which is also the vertex count and the index count: three per
     * triangle.
     */
    public int countIndices;

    public LoadOBJ(Context context, String path) {
        List<float[]> positions = new ArrayList<>();
        List<float[]> texCoords = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        List<Float> vertices = new ArrayList<>();

        // A missing or unreadable asset ends in the IllegalArgumentException below, with the path
        // as its message.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line splits to a single empty token and, like comments and any other
                // keyword, matches no case and is skipped.
                String[] parts = line.trim().split("\\s+");
                switch (parts[0]) {
                    case "v":
                        positions.add(floats(parts));
                        break;
                    case "vt":
                        texCoords.add(floats(parts));
                        break;
                    case "vn":
                        normals.add(floats(parts));
                        break;
                    case "f":
                        // Only the first three corners of a face are read, so each face must be a
                        // triangle; a corner without a texture index, as in 1//2, fails in
                        // Integer.parseInt.
                        for (int i = 1; i <= 3; i++) {
                            String[] corner = parts[i].split("/");
                            // OBJ indices start at 1, hence the - 1; a negative or forward index
                            // throws IndexOutOfBoundsException.
                            float[] p = positions.get(Integer.parseInt(corner[0]) - 1);
                            float[] t = texCoords.get(Integer.parseInt(corner[1]) - 1);
                            float[] n = normals.get(Integer.parseInt(corner[2]) - 1);
                            // OBJ puts v = 0 at the bottom of the image and bitmaps start at the
                            // top row, so v is flipped: vt 0.25 0.9 becomes u 0.25, v 0.1.
                            for (float f : new float[]{p[0], p[1], p[2], n[0], n[1], n[2], t[0], 1 - t[1]})
                                vertices.add(f);
                        }
                        break;
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(path, e);
        }

        // Example: 100 triangles give 300 corners, 2400 floats and countIndices 300.
        countIndices = vertices.size() / 8;

        vertBuffer = ByteBuffer.allocateDirect(vertices.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (float f : vertices)
            vertBuffer.put(f);
        ((Buffer) vertBuffer).position(0);

        // Two bytes per short index; a corner number above 32767 wraps to a negative short when
        // cast.
        indBuffer = ByteBuffer.allocateDirect(countIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < countIndices; i++)
            indBuffer.put((short) i);
        ((Buffer) indBuffer).position(0);
    }

    /**
     * Turns every token after the keyword into a float: "v 1 2 3" gives {1, 2, 3} and "vt 0.5 0.5"
     * gives {0.5, 0.5}.
     */
    private static float[] floats(String[] parts) {
        float[] result = new float[parts.length - 1];
        for (int i = 1; i < parts.length; i++)
            result[i - 1] = Float.parseFloat(parts[i]);
        return result;
    }
}
