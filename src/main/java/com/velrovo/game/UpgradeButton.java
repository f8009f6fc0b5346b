/*
 * Sprite button with a price. Each draw compares BattleMapView.getMoney with the price: it enables
 * the button, or disables and grays it. It brightens the button while pressed and draws a price
 * box with the amount beneath. An orb ring can be drawn around it. A disposed button shows the
 * lock icon instead. A touch-down inside the bounds plays sound 0 before the base class handles
 * the event.
 */
package com.velrovo.game;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.Sprite;
import com.velrovo.view.BattleMapView;

public final class UpgradeButton extends Sprite {
	
	public UpgradeButton(TribeTDActivity activity) {
		this.activity = activity;
	}
	
	public UpgradeButton(TribeTDActivity activity, int x, int y) {
		super(x, y);
		this.activity = activity;
	}
	
	@Override
    public final void draw(Canvas canvas, Paint paint) {
		if(!this.isDisposed()){
			super.draw(canvas, paint);
			// price 0 means no price box and no money check in this block.
			if (this.price != 0){
				// Checked on every draw, so changes in money show at once. Below the price the
				// button is grayed and any press cleared.
				if (BattleMapView.getMoney() >= price) {
					this.setEnabled(true);
				} else {
					this.setEnabled(false);
					this.clearPressed();
					// The filter is set after super.draw, so it tints the price box and text drawn
					// below.
					paint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
				}
				if (this.isPressed()) {
					paint.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
				}
				// Price box centered under the sprite and bottom-aligned with it: a 64 px bitmap
				// and a 40 px box put it at x + 12.
				float priceBoxLeft = this.getX() + (((this.getBitmap().getWidth() - GameBitmaps.priceBox.getWidth())) / 2);
				float priceBoxTop = this.getY() + this.getBitmap().getHeight() - GameBitmaps.priceBox.getHeight();
				canvas.drawBitmap(GameBitmaps.priceBox, priceBoxLeft, priceBoxTop, paint);
				
				paint.setColor(-735183);
				paint.setTextSize(14);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				paint.setTextAlign(Paint.Align.CENTER);
				final String costString = String.valueOf(this.price);
				// Baseline sits at top + textSize + half the spare height: a 20 px box and size 14
				// give top + 17.
				canvas.drawText(costString, priceBoxLeft + (GameBitmaps.priceBox.getWidth() / 2), priceBoxTop + paint.getTextSize() + ((GameBitmaps.priceBox.getHeight() - paint.getTextSize()) / 2), paint);
				
				paint.reset();
			}
			// The orb block repeats the money check, so with a price of 0 it enables the button
			// whenever money is at least 0.
			if(this.orbCount > 0){
				if (BattleMapView.getMoney() >= price) {
					this.setEnabled(true);
				} else {
					this.setEnabled(false);
					this.clearPressed();
					paint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
				}
				if (this.isPressed()) {
					paint.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
				}
				
				// 每个标记旋转45度排列在按钮周围
				for (int i = 1; i <= this.orbCount; i++) {
					canvas.save();
					canvas.rotate(i * 45 - 90, this.getX() + (this.getBitmap().getWidth() / 2), this.getY() + (this.getBitmap().getHeight() / 2));
					if(this.activeOrbs >= i){
						canvas.drawBitmap(GameBitmaps.buttonStates[1], this.getX() + (this.getBitmap().getWidth() / 2), this.getY(), paint);
					} else {
						canvas.drawBitmap(GameBitmaps.buttonStates[0], this.getX() + (this.getBitmap().getWidth() / 2), this.getY(), paint);
					}
					canvas.restore();
				}
				
				paint.reset();
			}
		}else{
			canvas.drawBitmap(GameBitmaps.lockIcon, this.getX(), this.getY(), paint);
		}
	}
	
	@Override
	public final void handleTouch(MotionEvent pMotionEvent, int touchAreaLocalX, int touchAreaLocalY) {
		if(!this.isDisposed()){
			if (pMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (this.isEnabled() && this.isDrawn() && this.getBounds().contains(touchAreaLocalX, touchAreaLocalY)) {
					this.activity.getSoundManager().play(0);
				} 
			} else if (pMotionEvent.getAction() == MotionEvent.ACTION_UP) {
			}
			super.handleTouch(pMotionEvent, touchAreaLocalX, touchAreaLocalY);
		}
	}
	
	/**
	 * 设置价格
	 * @param price
	 */
	public final void setPrice(int price) {
		// Sets enabled at once rather than waiting for the next draw.
		this.price = price;
		if (BattleMapView.getMoney() < this.price) {
			this.setEnabled(false);
		}else{
			this.setEnabled(true);
		}
	}
	
	/**
	 * 获得价格
	 * @return 价格
	 */
	public final int getPrice() {
		return this.price;
	}

	private int price = 0;
	
	TribeTDActivity activity;
	
	private int orbCount = 0;
	private int activeOrbs = 0;
  
}
