/*
 * Text laid out with BubbleTextPaint and wrapped at 200 px; drawBubble paints it inside a
 * translucent black box with a white outline, shifting the box vertically to keep it on screen.
 */
package com.velrovo.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.velrovo.control.system.WS_Activity;

public final class SpeechBubble extends StaticLayout {
	
	Paint paint = new Paint();
	
	public SpeechBubble(CharSequence text) {
		super(text,
			  new BubbleTextPaint(),
			  200,
			  Layout.Alignment.ALIGN_NORMAL,
			  1.0f,
			  0.0f,
			  true);
	}
	
	/**
	 * 画出气泡
	 */
	public final void drawBubble(Canvas canvas, float left, float headHeight, float heroScale, float[] leftFootOnScreen) {
		canvas.save();
		if(leftFootOnScreen == null) {
			leftFootOnScreen = new float[] {0, 0};
		}
		// Head height in screen terms: with foot y 400, scale 0.5 and headHeight 100 it is (400 *
		// 0.5 / 0.5 + 100) * 0.5 = 250.
		float actualHead = (leftFootOnScreen[1] * (1 - heroScale) / heroScale + headHeight) * heroScale;  //actual left head
		// When the bubble would pass the bottom, with an 80 * overlayScale margin, while the head
		// is in the upper half, headHeight is recomputed to move it up. The other branch moves a
		// bubble that would cross the top down when the head is in the lower half.
		if ((getHeight() * heroScale) + actualHead + (80 * WS_Activity.overlayScale) > com.velrovo.control.render.GameConfig.screenHeight && actualHead < com.velrovo.control.render.GameConfig.screenHeight / 2) {
			headHeight  = (com.velrovo.control.render.GameConfig.screenHeight - (getHeight() * heroScale)) / heroScale - leftFootOnScreen[1] * (1 - heroScale) / heroScale - (80 * WS_Activity.overlayScale);
		} else if(actualHead - (getHeight() * heroScale) - (25) < 0 && actualHead > com.velrovo.control.render.GameConfig.screenHeight / 2){
			headHeight = 0 - leftFootOnScreen[1] * (1 - heroScale) / heroScale + 10;
		}
		
		 paint.setAntiAlias(true);
		 paint.setColor(Color.BLACK); 
		 paint.setAlpha(150);  
         canvas.drawRoundRect(new RectF(left, headHeight, left + getWidth() + 10, headHeight + getHeight() + 10), 8, 8, paint);
         
         paint.setStyle(Paint.Style.STROKE);
         paint.setColor(Color.WHITE);
         paint.setStrokeWidth(2);
         paint.setAlpha(150);
         canvas.drawRoundRect(new RectF(left, headHeight, left + getWidth() + 10, headHeight + getHeight() + 10), 8, 8, paint);
         
         canvas.translate(5 + left, 5 + headHeight);
		 this.draw(canvas);
		 
		 // The paint field is reused, so reset drops the stroke style before the next call fills
		 // the box.
		 paint.reset();
         canvas.restore();
	}
	
}
