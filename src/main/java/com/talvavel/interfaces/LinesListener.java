package com.talvavel.interfaces;

/**
 * Callback asked to switch line drawing on or off.
 */
public interface LinesListener {

    void drawLines(boolean state);

}
