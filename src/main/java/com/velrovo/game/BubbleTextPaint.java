/*
 * Text paint preset to anti-aliased, fully opaque white text at size 20.
 */
package com.velrovo.game;

import android.text.TextPaint;

final class BubbleTextPaint extends TextPaint{

	public BubbleTextPaint() {
		super();
		this.setAntiAlias(true);
		this.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
		this.setTextSize(20);
	}
}
