/*
 * Gives a WS_ImageButton's background the pressed colour filter while the view holds focus and the
 * normal filter once focus leaves, reassigning the same drawable after each change.
 */
package com.velrovo.control.system;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;

final class ButtonFocusListener implements View.OnFocusChangeListener {
	final WS_ImageButton button;
	ButtonFocusListener(WS_ImageButton button) {
		this.button=button;
	}
	@Override
	public final void onFocusChange(View v,boolean hasFocus) {
		if (hasFocus) {
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(WS_ImageButton.pressedMatrix));
			v.setBackgroundDrawable(v.getBackground());
		}
		else {
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(WS_ImageButton.normalMatrix));
			v.setBackgroundDrawable(v.getBackground());
		}
	}
}
