package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class WinLayoutParams extends AbsoluteLayout.LayoutParams {
	final WinDialog owner;

	public WinLayoutParams(WinDialog parent, int width, int height, int x,
			int y) {
		// Size and position are given in design units, and all four values are multiplied by
		// overlayScale and truncated to int; a WRAP_CONTENT size stays as it is.
		super(width < 0 ? width : (int) (width * WS_Activity.overlayScale),
				height < 0 ? height : (int) (height * WS_Activity.overlayScale),
				(int)(x * WS_Activity.overlayScale), (int) (y * WS_Activity.overlayScale));
		this.owner = parent;
	}
}
