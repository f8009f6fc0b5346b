package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

/**
 * 
 * LoseDialog的布局参数类-扩展了AbsoluteLayout.LayoutParams，
 * 宽、高和位置都按WS_Activity.overlayScale缩放
 *
 */
 final class ScaledLayoutParams4 extends AbsoluteLayout.LayoutParams {	
	 final LoseDialog owner;
	
	public ScaledLayoutParams4(final LoseDialog owner, final float width, final float height, final float x, final float y) {
		// Each value is multiplied by overlayScale and truncated, but a WRAP_CONTENT size stays as
		// it is. For example, width 533 at overlayScale 1.5 becomes 799.
		super(width < 0 ? (int) width : (int) (WS_Activity.overlayScale * width),
				height < 0 ? (int) height : (int) (WS_Activity.overlayScale * height), (int) (WS_Activity.overlayScale * x),
				(int) (WS_Activity.overlayScale * y));
		this.owner = owner;
	}
}
