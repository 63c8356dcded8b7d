/*
 * Callback that receives a Shape once Shape.draw has uploaded that shape's GPU buffers.
 */
package com.talvavel.interfaces;

import com.talvavel.opengl.Shape;

public interface LoadModelsListener {

    void onComplete(Shape shape);

}
