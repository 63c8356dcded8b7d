package com.talvavel.interfaces;

/**
 * Receives the final side once a coin rotation animation ends.
 */
public interface animationEnd {

    public abstract void animationComplete (int side);

}
