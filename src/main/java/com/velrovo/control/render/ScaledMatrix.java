/*
 * An android.graphics.Matrix that also records in scaleX and scaleY the last factors given to
 * setScale.
 */
package com.velrovo.control.render;

import android.graphics.Matrix;

public final class ScaledMatrix extends Matrix {
	protected float scaleX=1.0f;
	protected float scaleY=1.0f;
	
	@Override
	public final void setScale(float x,float y) {
       super.setScale(x, y);
       scaleX=x;
       scaleY=y;
	}
}
