package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

//按比例缩放的布局参数类,宽高为自适应,x坐标按比例缩放,y坐标为0
final class ScaledLayoutParams extends AbsoluteLayout.LayoutParams {
	/**
	 * 外部类
	 */
	final WinDialog2 dialog;
	public ScaledLayoutParams(final WinDialog2 dialog,
			final int x) {
		// Only x is scaled, by both overlayScale and uniformScale, while y is always 0 and the size
		// wraps the content. For example, x 100 at scales 1.5 and 1 gives 150.
		super(WRAP_CONTENT,
				WRAP_CONTENT, (int) (x * WS_Activity.overlayScale * WS_Activity.uniformScale),
				(int) (0 * WS_Activity.overlayScale));
		this.dialog = dialog;
	}

}
