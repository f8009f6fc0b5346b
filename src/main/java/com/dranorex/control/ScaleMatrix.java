package com.dranorex.control;

import android.graphics.Matrix;

/**
 * <p>resize matrix class</p>
 */
public final class ScaleMatrix extends Matrix {
    /**
     * Mirror the last setScale arguments so they can be read back directly; other Matrix mutators
     * such as postScale leave them unchanged.
     */
    protected float scaleX;
    protected float scaleY;

    /**
     * <p>constructor</p>
     */
    public ScaleMatrix() {
        scaleX = 1.0f;
        scaleY = 1.0f;
    }

    /**
     * <p>set matrix scale in x and y</p>
     * @param originalWidth scale in x
     * @param originalHeight scale in y
     */
    @Override
    public final void setScale(float originalWidth, float originalHeight) {
        super.setScale(originalWidth, originalHeight);
        scaleX = originalWidth;
        scaleY = originalHeight;
    }
}
