/*
 * Absolute layout params for the achievement grid: content width, the caller's height used as
 * given, and a position of x 0 and y 90 times overlayScale.
 */
package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class GridLayoutParams2 extends AbsoluteLayout.LayoutParams {
	final AchievementPanel owner;

	public GridLayoutParams2(AchievementPanel parent, int height) {
		super(WRAP_CONTENT, height, (int) (0 * WS_Activity.overlayScale),
				(int) (90 * WS_Activity.overlayScale));
		this.owner = parent;
	}
}
