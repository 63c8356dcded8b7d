package com.talvavel.interfaces;

/**
 * Told of each thrown line; semi is true for a broken line.
 */
public interface LinesListener {

    void drawLines(boolean semi);

}
