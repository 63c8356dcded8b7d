package com.talvavel.opengl;

import android.content.Context;

/**
 * Flat textured sprite, usually holding a single letter.
 */
public class Glyph extends Shape {

    //use this when we have a texture with single letter in it and we don't need to scale it
    public Glyph(Context _context, String t) {
        super(_context, t);
    }

    //use this when we have a texture with single letter in it and we want to scale it to target width/height. use 0 for unknown values - this will retain aspect ratio
    public Glyph(Context _context, String t, int w, int h) {
        super(_context, t, w, h);

    }
}
