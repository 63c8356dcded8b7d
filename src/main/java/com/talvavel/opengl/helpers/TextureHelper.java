/*
 * Gives two ways to get a Bitmap, decoded from an asset stream or from a drawable resource at its
 * stored pixel size, and one call that turns a Bitmap into a GL texture with linear filtering.
 */
package com.talvavel.opengl.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps from assets or drawables and uploads them as GL textures.
 */
public class TextureHelper {

    public static Bitmap loadBitmap(Context context, String path) {
        // The try closes the asset stream after decoding; an open failure becomes an
        // IllegalArgumentException naming the path.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    public static Bitmap loadBitmap(Context context, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, decodeResource scales the image to the screen density, so texture sizes
        // would vary by device.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

    /**
     * Must run on the GL thread; returns the texture handle in [0].
     */
    public static int[] loadTexture(Bitmap bitmap) {
        // GL writes the new texture name into handle[0].
        int[] handle = new int[1];
        GLES20.glGenTextures(1, handle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
        // No mipmaps are uploaded, so the minifying filter has to be one that needs none, such as
        // GL_LINEAR, for the texture to be usable.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Uploads the bitmap as level 0 of the texture still bound above; it stays bound after
        // return.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return handle;
    }
}
