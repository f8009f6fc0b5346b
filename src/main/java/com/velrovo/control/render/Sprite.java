/*
 * Implements a bitmap button drawn onto a canvas: setBitmap picks the pressed look, draw positions
 * and paints the sprite and refreshes the hit rectangle, and handleTouch tests touches against
 * that rectangle. Both draw and handleTouch dereference bounds, so setBitmap must run first, and
 * handleTouch ignores presses until draw has set drawn. Two touch states are kept: pressed, which
 * drives the look and needs the sprite enabled, and clicked, which is tracked even while the
 * sprite is disabled.
 */
package com.velrovo.control.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.velrovo.control.geometry.ScaledPoint;

public class Sprite {
	protected Bitmap bitmap;
	protected Bitmap scaledBitmap;
	protected Rect bounds;
	protected int x,y;
	protected Matrix matrix;
	protected int drawX=0;
	protected int drawY=0;
	protected boolean pressed=false;
	/**
	 * This is set only by a down inside bounds, so a move back into bounds re-presses only a touch
	 * that started on this sprite.
	 */
	protected boolean wasPressed=pressed;
	protected SoundManager soundManager=null;
	protected int soundId=(-1);
	/**
	 * This is the factor for the pressed SCALE_STYLE image; a 100x50 bitmap becomes 120x60.
	 */
	private float scale=1.2f;
	private boolean drawn=false;
	private boolean enabled=true;
	private boolean disposed=false;
	private boolean touchDown=false;
	private boolean clicked=false;
	SpriteStyle style=SpriteStyle.SCALE_STYLE;
	public static final float[] brightMatrix={2.0f,0.0f,0.0f,0.0f,2.0f,0.0f,2.0f,0.0f,0.0f,2.0f,0.0f,0.0f,2.0f,0.0f,2.0f,0.0f,0.0f,0.0f,1.0f,0.0f};
	public static final float[] identityMatrix={1.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f,0.0f};
	/**
	 * This filter is applied whenever the sprite is disabled, whatever its style.
	 */
	public final float[] grayMatrix={0.308f,0.609f,0.082f,0.0f,0.0f,0.308f,0.609f,0.082f,0.0f,0.0f,0.308f,0.609f,0.082f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f,0.0f};
    public Sprite(){
		matrix=new Matrix();
		matrix.setScale(scale,scale);
    }
    public Sprite(int x,int y){
  	    this.x=x;
  	    this.y=y;
		matrix=new Matrix();
		matrix.setScale(scale,scale);
    }
    public final Rect getBounds() {
	    return bounds;
    }
	public final void setBitmap(Bitmap image,SpriteStyle style) {
		this.style=style;
		// scaledBitmap is the pressed image: CHANGE_STYLE leaves it null, so a pressed sprite of
		// that style draws nothing, while COLOR_STYLE reuses the original and relies on a filter
		// instead.
		switch(style) {		
		case SCALE_STYLE:
			bitmap=image;
			matrix.setScale(scale,scale);
			scaledBitmap=Bitmap.createBitmap(image,0,0,image.getWidth(),image.getHeight(),matrix,true);
			bounds=new Rect(x,y,x+image.getWidth(),y+image.getHeight());
			break;
		case CHANGE_STYLE:
			bitmap=image;
			scaledBitmap=null;
			break;
		case COLOR_STYLE:
			bitmap=image;
			scaledBitmap=image;
			break;		
		}
		// The rectangle starts at (x,y) with the unscaled size; draw moves it every frame.
		bounds=new Rect(x,y,x+image.getWidth(),y+image.getHeight());
	}
    public void draw(Canvas canvas,Paint paint) {
    	drawn=true;
    	// This local paint is used when the caller passes null, so in that case the filters never
    	// touch a shared paint.
    	Paint paint1=new Paint();
    	if(pressed) {
    		switch(style) {
    		case SCALE_STYLE:
    			// Centres the scaled image on the original: for 120 px at scale 1.2 that is
    			// 120*0.2/2, so drawX = x-12.
    			drawX=x-(int)(bitmap.getWidth()*(scale-1)/2);
    			drawY=y-(int)(bitmap.getHeight()*(scale-1)/2);
    			break;
    		case CHANGE_STYLE:
    			drawX=x;
    			drawY=y;
    			break;
    		case COLOR_STYLE:
    			if(paint==null) {
    				paint1.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
    			}
    			else {
    				paint.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
    			}
    			drawX=x;
    			drawY=y;
    			break;	
    		}
    	}
    	else {
			drawX=x;
			drawY=y;
    	}
    	// The hit rectangle follows the draw position but keeps the unscaled size, so in
    	// SCALE_STYLE a press shifts it 12 px up and left for a 120 px image.
    	bounds.set(drawX,drawY,drawX+bitmap.getWidth(),drawY+bitmap.getHeight());
    	if(enabled) {
    		if(pressed) {
    			if (scaledBitmap!=null)
    				canvas.drawBitmap(scaledBitmap,drawX,drawY,paint!=null?paint:paint1);
    		}
    		else {
    			if (bitmap!=null)
    				canvas.drawBitmap(bitmap,drawX,drawY,paint!=null?paint:paint1);
    		}
    	} 
    	else {
    		if(paint==null) {
    			paint1.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
    		}
    		else {
    			paint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
    		}
    		// A disabled sprite draws the normal bitmap at (x,y) under the gray filter, never the
    		// pressed image.
    		if(bitmap!=null)
    		     canvas.drawBitmap(bitmap,x,y,paint!=null?paint:paint1);
    	}
    	// This clears the bright or gray filter so the caller's paint does not carry it into later
    	// draws; it also removes any filter the caller had set.
    	if(paint!=null)
    	      paint.setColorFilter(null);
    }
	public void handleTouch(MotionEvent event,int eventX,int eventY) {
		// After dispose, every event is ignored, including the clicked tracking below.
		if(disposed)
		    return;
		if(enabled) {
		    if(drawn) {
		    	if(event.getAction()==MotionEvent.ACTION_DOWN) {
		    		if(bounds.contains(eventX,eventY)) {
		    			pressed=true;
		    			wasPressed=true;
		    			// The sound plays once per down inside bounds, not on re-entry during a
		    			// move.
		    			if(soundManager!=null&&soundId!=(-1))
		    			    soundManager.play(soundId);
		    		}
		    	}
		    	else if(event.getAction()==MotionEvent.ACTION_UP) {
		    		pressed=false;
		    		wasPressed=false;
		    	}
		    	else if(event.getAction()==MotionEvent.ACTION_MOVE) {
		    		if(bounds.contains(eventX,eventY)&&wasPressed)
		    		    pressed=true;
		    		else
		    		    pressed=false;
		    	}
		    }
		    else {
		    	// Until draw has run, any event clears the press.
		    	pressed=false;
		    }
		}		
	    // clicked is tracked regardless of enabled, so a disabled sprite can still report
	    // isClicked.
	    if(event.getAction()==MotionEvent.ACTION_DOWN) {
	    	if(drawn&&bounds.contains(eventX,eventY)) {
	    		touchDown=true;
	    		clicked=true;
	    	}
	    }
	    else if(event.getAction()==MotionEvent.ACTION_UP) {
	    	touchDown=false;
	    	clicked=false;
	    }
	    else if(event.getAction()==MotionEvent.ACTION_MOVE) {
	    	// clicked stays true only while a touch that began inside remains inside; leaving and
	    	// re-entering restores it.
	    	if(touchDown&&drawn&&bounds.contains(eventX,eventY))
	    	    clicked=true;
	    	else
	    	    clicked=false;
	    }
	}
	public final void setBounds(Rect bounds) {
		this.bounds=bounds;
	}
	public final void setPosition(ScaledPoint point) {
		x=(int)point.getX();
		y=(int)point.getY();
	}
	public final void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}
	public final void setX(int x) {
		this.x=x;
	}
	public final boolean isPressed() {
		return pressed;
	}
	public final void setDrawn(boolean drawn) {
		this.drawn=drawn;
	}
	public final void setY(int y) {
		this.y=y;
	}
	/**
	 * This drops the pressed look but leaves wasPressed set, so a later move inside bounds presses
	 * the sprite again.
	 */
	public final void clearPressed() {
		pressed=false;
	}
	public final int getX() {
		return x;
	}
	public final int getY() {
		return y;
	}
	public final Bitmap getBitmap() {
		return bitmap;
	}
	public final boolean isEnabled() {
		return enabled;
	}
	public final boolean isDrawn() {
		return drawn;
	}
	public final boolean isDisposed() {
		return disposed;
	}
	/**
	 * This marks the sprite inert and clears all touch state; nothing here resets disposed
	 * afterwards.
	 */
	public final void dispose() {
         disposed=true;
         touchDown=false;
         clicked=false;
         pressed=false;
         wasPressed=false;
	}
	public final boolean isClicked() {
		return clicked;
	}
}
