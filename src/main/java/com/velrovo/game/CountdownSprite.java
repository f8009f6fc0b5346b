/*
 * Draws the pulsing wave-call button, sweeps a clock-style fill over it while the countdown to the
 * next wave runs, and starts the next wave when the countdown expires or the player taps the
 * button. Time advances only inside draw, by the view's frame delay, so the timer runs only while
 * the sprite is drawn. Each draw also recomputes the touch bounds in screen coordinates, which
 * handleTouch then tests.
 */
package com.velrovo.game;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.control.render.Sprite;
import com.velrovo.view.BattleMapView;

public final class CountdownSprite extends Sprite {
	
	private BattleMapView view;
	
	private boolean enabled2 = true;
	//当前时间
	private float elapsed = 0.0F;
	//时间
	private float duration = 0.0F;
	//按钮尺寸变化
	private float pulseScale = 1.0F;
	//按钮尺寸变化状态
	private int pulseState = 0;
	
	public CountdownSprite(BattleMapView gameView) {
		this.view = gameView;
		setBounds(new Rect());
		this.elapsed = 0.0F;
		
		// The countdown length, in the units of the view's frame delay. On wave index 0 elapsed
		// starts full, so no sweep is drawn, the timer does not tick and a call earns no bonus
		// money.
		this.duration = 30000.0F;
		if (this.view.getWaveIndex() == 0) {
			this.elapsed = this.duration;
		}
	}

	public final void draw(Canvas canvas, float offsetX,
			float offsetY) {
		setDrawn(true);
		//创建画笔并设置颜色滤镜
		Paint paint = new Paint();
		if (pressed) {
			paint.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
		} else {
			paint.setColorFilter(new ColorMatrixColorFilter(identityMatrix));
		}
		
		//保存画布状态
		canvas.save();
		// Pulse: the scale falls by 0.01 per draw to 0.8, then rises back to 1.0, so one full
		// cycle takes about 40 draws.
		switch (this.pulseState) {
			case 0:
				this.pulseScale -= 0.01F;
				if (this.pulseScale <= 0.8F) {
					this.pulseState = 1;
				}
				break;
			case 1:
				this.pulseScale += 0.01F;
				if (this.pulseScale >= 1.0F) {
					this.pulseState = 0;
				}
				break;
		}

		//以按钮中心为原点缩放
		canvas.scale(this.pulseScale, this.pulseScale, getX()
				+ GameBitmaps.waveTipButtons[0].getWidth() / 2 + offsetX,
				getY() + GameBitmaps.waveTipButtons[0].getHeight() / 2
						+ offsetY);

		//绘制按钮底图
		canvas.drawBitmap(GameBitmaps.waveTipButtons[0], getX()
				+ offsetX, getY() + offsetY, paint);
		
		//按钮所在矩形
		RectF rect = new RectF(
				getX() + offsetX, 
				getY() + offsetY, 
				getX() + offsetX + GameBitmaps.waveTipButtons[0].getWidth(), 
				getY() + offsetY + GameBitmaps.waveTipButtons[0].getHeight());
		if (this.view.getWaveIndex() != 0) {
			//设置扫描角度 
			float angle = 360.0F * this.elapsed / this.duration - 90.0F;
			float centerX = rect.left + rect.width() / 2.0F;
			float centerY = rect.top + rect.height() / 2.0F;
			float radius = rect.width() / 2.0F;

			// The path is a wedge from the centre to the top and to the sweep's end point, plus
			// the arc between them, so clipping to it shows only the part of the overlay the
			// countdown has filled.
			Path path = new Path();
			path.moveTo(centerX, centerY);
			path.lineTo(
					(float) (centerX + radius * Math.cos(-90.0D * Math.PI / 180.0D)), 
					(float) (centerY + radius * Math.sin(-90.0D * Math.PI / 180.0D)));
			path.lineTo(
					(float) (centerX + radius * Math.cos(angle * Math.PI / 180.0D)), 
					(float) (centerY + radius * Math.sin(angle * Math.PI / 180.0D)));
			path.close();
			rect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
			path.addArc(rect, -90.0F, angle - -90.0F);
			
			//用当前剪裁路径来把绘图限制在画布指定范围
			canvas.clipPath(path);
		}
		// The overlay uses the same paint and scale as the base image, and sits inside the clip
		// while a wave index other than 0 is set.
		canvas.drawBitmap(GameBitmaps.waveTipButtons[1], getX() + offsetX, getY() + offsetY, paint);

		//恢复画布状态
		canvas.restore();
		
		if (this.view.getWaveIndex() != 0) {
			 // The timer moves on after drawing, by one frame delay per draw.
			 this.elapsed += view.getFrameDelay();
			// The isSpawning check, together with setSpawning(true), makes the wave advance only once
			// per expiry.
			if ((this.elapsed >= this.duration) && (!this.view.isSpawning()))
			{
				this.view.setWaveIndex(1 + this.view.getWaveIndex());
				this.view.setSpawning(true);
				this.view.activity.getSoundManager().play(3);
				this.view.activity.getSoundManager().play(2);
				this.view.skillButtons[1].startCooldown(false, 0);
				
				this.view.getIndicators().clear();
			}
		}
		
		// Bounds are mapped into the scaled view's screen space: with scale 0.5 and pivotX 100 the
		// shift is 100*0.5/0.5 = 100, so a point p lands at (p+100)*0.5 = 0.5p+50, which is
		// scaling about the pivot. The int casts truncate to whole pixels.
		int left = (int) offsetX + getX() + (int) (this.view.pivotX * (1.0F - this.view.getScale()) / this.view.getScale());
		int top = (int) offsetY + getY() + (int) (this.view.pivotY * (1.0F - this.view.getScale()) / this.view.getScale());
		int right = left + GameBitmaps.waveTipButtons[0].getWidth();
		int bottom = top + GameBitmaps.waveTipButtons[0].getHeight();
		getBounds().set((int) (left * this.view.getScale()), (int) (top * this.view.getScale()), (int) (right * this.view.getScale()), (int) (bottom * this.view.getScale()));
	}
	
	@Override
	public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		return;
	}

	@Override
	public final void handleTouch(MotionEvent event, int x, int y)
	{
		if (!isDisposed()) {
			// A down press only plays a sound; the wave is called on release.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if ((isEnabled()) && (isDrawn()) && (getBounds().contains(x, y)))
				{
					this.view.activity.getSoundManager().play(0);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// No call is accepted while a wave is spawning, and a release counts only if the
				// sprite is pressed and the release falls inside its bounds.
				if (!this.view.isSpawning()) {
					if ((isPressed()) && (getBounds().contains(x, y)))
					{
						this.view.activity.updateAchievement(1);
						
						// callCount counts calls; reaching the view's wave total unlocks
						// achievement 17.
						this.view.callCount=(1 + this.view.callCount);
						if (this.view.callCount >= this.view.getWaveTotal()) {
							this.view.activity.updateAchievement(17);
						}
						
						this.view.setWaveIndex(1 + this.view.getWaveIndex());
						this.view.setSpawning(true);
						this.view.activity.getSoundManager().play(3);
						this.view.activity.getSoundManager().play(2);
						this.view.skillButtons[1].startCooldown(false, 0);
						
						// The bonus grows with the time left: elapsed 7500 of 30000 gives
						// 60*(1-0.25) = 45, while a call at wave 0, where elapsed equals duration,
						// gives 0.
						BattleMapView.setMoney(BattleMapView.getMoney() + (int) (60.0F * (1.0F - this.elapsed / this.duration)));
						
						this.view.getIndicators().clear();
					}
				}
			}
			// The base class still sees every event, after the wave logic.
			super.handleTouch(event, x, y);
		}
	}
	
	public final float getElapsed() {
		return this.elapsed;
	}
	
	public final float getDuration() {
		return this.duration;
	}
}
