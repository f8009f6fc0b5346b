/*
 * Draws a radio button and then paints a base image over it, taken from the first styled attribute
 * and centred in the view. A nine-patch is first rendered into a bitmap at its intrinsic size. If
 * overlayBitmap has been set, it is drawn last, on top of the base image.
 */
package com.velrovo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

//自定义背景的RadioButton控件(主要用来绘制底部背景)
public class MyRadioButton extends RadioButton {
	TypedArray typedArray;
	Bitmap overlayBitmap = null;
	
//底板图标
	Drawable bm;

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		//设置属性
		typedArray = context.obtainStyledAttributes(attrs,
				com.velrovo.activity.tribetdactivity1.ResourceIdHolder.resourceIds);
		// Only index 0 of the attribute set is read, once, and the TypedArray is recycled right
		// away, so typedArray must not be used after the constructor.
		bm = typedArray.getDrawable(0);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
//背景图片
		Bitmap bm2 = null;
		// A drawable that is neither a BitmapDrawable nor a NinePatchDrawable leaves bm2 null, and
		// then no base image is drawn.
		if (bm instanceof BitmapDrawable) {
			bm2 = ((BitmapDrawable) bm).getBitmap();
		} else if (bm instanceof NinePatchDrawable) {
			// A new bitmap is allocated on every draw. It uses ARGB_8888 when the drawable is not
			// opaque and RGB_565 otherwise.
			bm2 = Bitmap.createBitmap(bm.getIntrinsicWidth(), bm
					.getIntrinsicHeight(), bm.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565);
			Canvas canvas = new Canvas(bm2);
			bm.setBounds(0, 0, bm.getIntrinsicWidth(), bm.getIntrinsicHeight());
			bm.draw(canvas);
		}
//绘制底部背景
		if (null != bm2) {
			int w = getWidth(), h = getHeight();
			// For example, a 100×60 view with an 80×40 image gives left 10 and top 10. An image
			// larger than the view gives negative offsets, so its edges are clipped equally on
			// both sides.
			int left = (w - bm2.getWidth()) / 2, top = (h - bm2.getHeight()) / 2;

			Paint p = new Paint();
			p.setARGB(255, 66, 66, 66);
			p.setAntiAlias(true);
			// 画出底板
			c.drawBitmap(bm2, left, top, p);
			p.setARGB(255, 255, 255, 255);
		}
//绘制覆盖图
		if (null != overlayBitmap) {
			Paint p = new Paint();
			p.setARGB(255, 66, 66, 66);
			p.setAntiAlias(true);

			// Each of w and h is a bitmap dimension minus itself, so both are 0 and the overlay is
			// drawn at the view's top-left corner.
			int w = overlayBitmap.getWidth() - overlayBitmap.getWidth(), h = overlayBitmap
					.getHeight()
					- overlayBitmap.getHeight();
			int left = w / 2, top = h / 2;
			// 画出overlay
			c.drawBitmap(overlayBitmap, left, top, p);
			p.setARGB(255, 255, 255, 255);
		}

	}

}
