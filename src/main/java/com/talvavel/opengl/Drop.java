/*
 * Sprite whose texture is a new w by h ARGB_8888 bitmap. It follows the setup order the bare Shape
 * constructor requires: set the bitmap, build the quad, then reset the upload flags.
 */
package com.talvavel.opengl;

import android.content.Context;
import android.graphics.Bitmap;

public class Drop extends Shape {

    public Drop(Context _context, int w, int h) {

        super(_context);

        super.setBMP(Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888));

        super.load2dBuffers();
        super.initValues();

    }

}
