/*
 * Attached to the win banner's scale animation. When the animation ends, getStageStars is called
 * once per entry of the array it returns; start and repeat events are ignored.
 */
package com.velrovo.view;

import android.view.animation.Animation;

final class WinAnimationListener implements Animation.AnimationListener {
	final WinDialog owner;

	WinAnimationListener(WinDialog parent) {
		this.owner = parent;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		for (int i = 0; i < owner.activity.getStageStars().length; ++i) {
			owner.activity.getStageStars();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
