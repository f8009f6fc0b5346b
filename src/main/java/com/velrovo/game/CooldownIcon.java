/*
 * Skill cooldown icon drawn as a sprite. startCooldown arms the timer in milliseconds. While
 * cooling, every draw call subtracts 60, lays a light shade over the whole icon, and draws a
 * darker pie wedge from 12 o'clock clockwise whose angle is the remaining share of the total. At 0
 * the cooling flag clears, so later draws show only the sprite. A touch-down inside the bounds,
 * while enabled and drawn, plays sound 0.
 */
package com.velrovo.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.Sprite;

/**
 * 技能冷却的控件
 */
public final class CooldownIcon extends Sprite {
	
	public CooldownIcon(TribeTDActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		
		if (this.cooling) {
			
			// Time advances per draw call, not per clock: a 5 s cooldown (5000 ms) ends on the
			// 84th draw, since 83 subtractions of 60 leave 20.
			this.remaining -= 60;
			if(this.remaining <= 0) {
				this.remaining = 0;
				this.cooling = false;
			}
			

	        Paint shadePaint = new Paint();
	        shadePaint.setColor(Color.BLACK); 
	        shadePaint.setAlpha(50);  
	        
            canvas.drawRoundRect(new RectF(getBounds()), getBounds().left + getBounds().width() / 2, getBounds().top + getBounds().height() / 2, shadePaint);
            shadePaint.setAlpha(100);
            //裁剪出剩余冷却时间对应的扇形区域
            canvas.save();
            final RectF oval = new RectF(this.getBounds());
            // Example: 1500 of 3000 ms left gives 360 * 0.5 - 90 = 90, so the wedge runs from the
            // top clockwise to the bottom and covers the right half.
            float sweepEnd = (360.0F * remaining / total) - 90;
            
            float centerX = oval.left + (oval.width() / 2);
            float centerY = oval.top + (oval.height()/ 2);
            float radius = oval.width() / 2;
                    
                    Path mPath = new Path();
                    mPath.moveTo(centerX, centerY);
                    mPath.lineTo((float)(centerX + radius * Math.cos(-90 * Math.PI / 180.0D)), (float)(centerY + radius * Math.sin(-90 * Math.PI / 180.0D)));
                    mPath.lineTo((float)(centerX + radius * Math.cos(sweepEnd * Math.PI / 180.0D)), (float)(centerY + radius * Math.sin(sweepEnd * Math.PI / 180.0D)));
                    mPath.close();
                    // Makes oval a square around the center with half the width as radius, so the
                    // arc meets the two lines above even when the bounds are not square.
                    oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                    mPath.addArc(oval, -90, sweepEnd - -90);
                    canvas.clipPath(mPath);
            canvas.drawRoundRect(new RectF(getBounds()), getBounds().left + getBounds().width() / 2, getBounds().top + getBounds().height() / 2, shadePaint);
            canvas.restore();

		}
	}
	
	@Override
	public final void handleTouch(MotionEvent pMotionEvent, int touchAreaLocalX, int touchAreaLocalY) {
		if (!this.isDisposed()) {
			super.handleTouch(pMotionEvent, touchAreaLocalX, touchAreaLocalY);
			if (pMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (this.isEnabled() && this.isDrawn()) {
					if (this.getBounds().contains(touchAreaLocalX, touchAreaLocalY)) {	
						this.activity.getSoundManager().play(0);
					}
				}
			}
		}
	}
	
	/**
	 * 启动冷却状态
	 * @param pCooling 是否冷却
	 * @param cooldownTimer 冷却时间（秒）
	 */
	public final void startCooldown(boolean pCooling, int cooldownTimer) {
		this.cooling = pCooling;
		this.remaining = cooldownTimer * 1000;
		this.total = this.remaining;
		
	}
	
	/**
	 * 查看是否在冷却中
	 * @return
	 */
	public final boolean isCooling() {
		return this.cooling;
	}

	float scale2 = 1.0f;
	
	/**
	 * 冷却中
	 */
	private boolean cooling = false;
	
	/**
	 * 剩余时间
	 */
	private int remaining = 0;
	
	private int total = 0;
	
	TribeTDActivity activity;
	
}
