/*
 * Draws a bitmap at a fixed map position with a pulsing scale, and removes itself from the view's
 * floating-text list once tick has run life times.
 */
package com.velrovo.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.view.BattleMapView;

public final class Pulse {

    private int growing;
    private BattleMapView view;
    private float x;
    private float y;
    private float life;
    private Bitmap bitmap;
    private float scale;

    /** Shows the bitmap at (x, y) for life ticks, from full size. */
    public Pulse(BattleMapView view, Bitmap bitmap, float x, float y, float life) {
        this.view = view;
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.life = life;
        this.scale = 1.0f;
    }
    
    public final void tick() {
        life--;
        if (life <= 0) {
        	view.getFloatingTexts().remove(this);
        }
    }
    
    public final void draw(Canvas canvas, float offsetX, float offsetY, Paint paint) {

        canvas.save();

		// determine scaling
		if (growing == 0) {
			// Scale falls by 0.01 per draw to 0.8 and climbs by 0.02 per draw back to 1.0, so one
			// cycle takes about 20 draws down and 10 up.
			scale -= 0.01;
			if (scale < 0.8f) {
				scale = 0.8f;
				growing = 1;
			}
		} else {
			scale += 0.02;
			if (scale > 1.0f) {
				scale = 1.0f;
				growing = 0;
			}
		}

		// Pivots on the bitmap centre so the image pulses in place; save and restore keep the
		// scale out of later drawing.
		canvas.scale(scale, scale, x + bitmap.getWidth() / 2 + offsetX, y
				+ bitmap.getHeight() / 2 + offsetY);
		canvas.drawBitmap(bitmap, x + offsetX, y + offsetY, paint);

        canvas.restore();
    }
}
