/*
 * Holds a point whose long-axis coordinate is multiplied by WS_Activity.uniformScale, so a design
 * position drawn through the uniform overlay matrix lands where the stretched layer would put it.
 */
package com.velrovo.control.geometry;

import com.velrovo.control.system.WS_Activity;

public final class ScaledPoint {
	private float x=0.0f;
	private float y=0.0f;

	/**
	 * Portrait 720x1280 example: y=100 becomes about 106.7, and the overlay scale of 1.5 turns
	 * that into 160, which matches scaleY of 1.6.
	 */
	public final void setPosition(float x,float y) {
		if(WS_Activity.orientation==WS_Activity.ORIENTATION_PORTRAIT) {
			this.x=x;
			this.y=y*WS_Activity.uniformScale;
		}
		else { // 横屏
			this.x=x*WS_Activity.uniformScale;
			this.y=y;
		}
	}
	public final float getX() {
		return x;
	}
	public final int getIntX() {
		return (int)x;
	}
	public final float getY() {
		return y;
	}
	public final int getIntY() {
		return (int)y;
	}
}
