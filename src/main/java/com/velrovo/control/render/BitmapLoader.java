package com.velrovo.control.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the static bitmap holders (GameBitmaps, GameImages): decodes drawables and asset
 * pictures and recycles them again.
 */
public class BitmapLoader {

	public static Bitmap loadBitmap(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}

	/**
	 * Decodes the asset dir/name.ext; a missing file gives null, which no caller checks.
	 */
	public static Bitmap loadBitmap(Resources resources, String dir, String name, String ext) {
		try {
			InputStream in = resources.getAssets().open(dir + "/" + name + "." + ext);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Some slots share one bitmap, so an already recycled one is skipped.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycleBitmaps(Bitmap[] bitmaps) {
		for (int i = 0; i < bitmaps.length; i++) {
			recycleBitmap(bitmaps[i]);
			bitmaps[i] = null;
		}
	}

	public static void recycleBitmapGrid(Bitmap[][] bitmaps) {
		for (int i = 0; i < bitmaps.length; i++) {
			recycleBitmaps(bitmaps[i]);
		}
	}

	public static int getWidth(Bitmap bitmap) {
		return bitmap.getWidth();
	}

	public static int getHeight(Bitmap bitmap) {
		return bitmap.getHeight();
	}
}
