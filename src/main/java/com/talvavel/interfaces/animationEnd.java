/*
 * Callback that Animation fires with the final coin side when a ROTATE_COIN run ends.
 */
package com.talvavel.interfaces;

public interface animationEnd {

    void animationComplete(int side);

}
