/*
 * Callback with one no-argument method, onComplete, for a completion signal.
 */
package com.talvavel.interfaces;

public interface InitListener {

    void onComplete();

}
