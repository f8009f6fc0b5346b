package com.velrovo.spawn;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Scales bitmaps, and draws the left part of one (the energy bar).
 */
public final class BitmapScaler {

	/**
	 * Keeps the size: the view matrices already scale.
	 */
	public static Bitmap scale(Bitmap bitmap) {
		return scale(bitmap, 1f);
	}

	public static Bitmap scale(Bitmap bitmap, float factor) {
		return scale(bitmap, bitmap.getWidth() * factor, bitmap.getHeight() * factor);
	}

	public static Bitmap scale(Bitmap bitmap, float width, float height) {
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width),
				Math.max(1, (int) height), true);
	}

	/**
	 * Draws the left width pixels of the bitmap at (x, y).
	 */
	public static void drawClipped(Bitmap bitmap, float x, float y, int width, Canvas canvas) {
		canvas.save();
		canvas.clipRect(x, y, x + width, y + bitmap.getHeight());
		canvas.drawBitmap(bitmap, x, y, null);
		canvas.restore();
	}
}
