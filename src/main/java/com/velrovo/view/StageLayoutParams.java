/*
 * Absolute position for stage screen children. x is truncated as given, while y is scaled by
 * overlayScale, so y 100 at scale 1.5 gives 150.
 */
package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class StageLayoutParams extends AbsoluteLayout.LayoutParams
{
	final StageView stageView;

	public StageLayoutParams(StageView stageView, int width, int height,
			float x, float y)
	{
		super(width, height, (int)x, (int)(y * WS_Activity.overlayScale));
		this.stageView = stageView;
	}
}
