/*
 * Shows a splash view that paints the whole screen white and ends itself after about one second.
 * stop then hands control to the activity through switchPhase(0, 1). Back key presses are not
 * passed on to the superclass handler.
 */
package com.velrovo.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.GameView;

public final class IntroScreen extends GameView {

	int counter;

	int phase = 0;
	
	boolean finished = false;
	
	TribeTDActivity activity;

	
	public IntroScreen(final TribeTDActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void stop() {
		super.stop();
		this.activity.switchPhase(0, 1);
	}

	@Override
	protected final void drawScaled(final Canvas canvas) {
	}

	@Override
	protected final void drawOverlay(final Canvas canvas) {
	}

	// 白屏显示1秒后结束
	@Override
	protected final void drawFrame(final Canvas canvas) {
		super.drawFrame(canvas);
		switch (this.phase) {
		case 0:
			canvas.drawColor(Color.WHITE);
			// The counter adds up frame delays instead of counting frames. At 50 ms per frame, 20
			// frames reach 1000 and call stop.
			this.counter += this.getFrameDelay();
			if (this.counter >= 1000)
				this.stop();
			break;
		}
	}

	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}
}
