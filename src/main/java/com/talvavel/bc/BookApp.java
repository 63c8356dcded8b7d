/*
 * Empty Application subclass that adds no state or startup work of its own.
 */
package com.talvavel.bc;

import android.app.Application;

public class BookApp extends Application {

}
