/*
 * Shape loaded from model file m and texture t, drawn with the model vertex layout.
 */
package com.talvavel.opengl;

import android.content.Context;

public class Coin extends Shape {

    public Coin(Context _context, String m, String t) {
        super(_context, m, t);
    }

}
