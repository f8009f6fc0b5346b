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
     * @param sx scale in x
     * @param sy scale in y
     */
    @Override
    public final void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        scaleX = sx;
        scaleY = sy;
    }
}
