/*
 * Absolute position for skill panel children. x is truncated as given, while y is scaled by
 * overlayScale, so y 100 at scale 1.5 gives 150.
 */
package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class SkillLayoutParams extends AbsoluteLayout.LayoutParams
{
	final SkillPanel panel;

	public SkillLayoutParams(SkillPanel skillPanel, int width, int height,
			float x, float y)
	{
		super(width, height, (int)x, (int)(y * WS_Activity.overlayScale));
		this.panel = skillPanel;
	}
}
