/*
 * Tints a WS_ImageButton's background with the pressed filter on touch down and restores the
 * normal filter on up or cancel. On down it also plays the button's sound, when a manager is
 * present and soundId is not -1.
 */
package com.velrovo.control.system;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
	final WS_ImageButton button;
	ButtonTouchListener(WS_ImageButton button) {
		this.button=button;
	}
	@Override
	public final boolean onTouch(View v,MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(WS_ImageButton.pressedMatrix));
			v.setBackgroundDrawable(v.getBackground());
			if ((button.soundManager!=null)&&(button.soundId!=(-(1)))) {
				button.soundManager.play(button.soundId);
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
			v.getBackground().setColorFilter(new ColorMatrixColorFilter(WS_ImageButton.normalMatrix));
			v.setBackgroundDrawable(v.getBackground());
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}
}
