package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class ScaledLayoutParams3 extends AbsoluteLayout.LayoutParams {
	final SkillScreen owner;

	public ScaledLayoutParams3(SkillScreen parent, int width, int height, float x,
			float y) {
		// Works like WinLayoutParams but takes float x and y. All four values are scaled by
		// overlayScale and truncated, but a WRAP_CONTENT size stays as it is.
		super(width < 0 ? width : (int) (width * WS_Activity.overlayScale),
				height < 0 ? height : (int) (height * WS_Activity.overlayScale),
				(int) (x * WS_Activity.overlayScale), (int) (y * WS_Activity.overlayScale));
		this.owner = parent;
	}
}
