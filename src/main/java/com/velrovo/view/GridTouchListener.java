/*
 * Touch listener for the achievement grid that consumes no events: returning false lets the grid
 * handle each touch itself.
 */
package com.velrovo.view;

import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener {
	final AchievementPanel owner;

	GridTouchListener(AchievementPanel parent) {
		this.owner = parent;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
