/*
 * Base for the battle effects below: it keeps a frame array, a frame index and a position, draws
 * the current frame rotated about its centre, and records a frame-size rectangle in getBounds().
 * Given a tower, it loads that tower type's frames and starts its frame thread at once. Subclasses
 * built without a tower fill frameBitmaps, frameCount and the frame size themselves before calling
 * startThread().
 */
package com.velrovo.game.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.sprite.Sprite;
import com.velrovo.creature.Monster;
import com.velrovo.tower.Tower;
import com.velrovo.game.GameBitmaps;
import com.velrovo.view.BattleMapView;

public abstract class AnimatedSprite extends Sprite {
	protected Bitmap[] frameBitmaps = null;
	protected int bitmapIndex;
	protected int frameCount = 0;
	protected int frameWidth = 0;
	protected int frameHeight = 0;
	protected float velocityX = 0;
	protected float velocityY = 0;
	protected int steps = 10;
	protected float rotation = 0.0f;
	public BattleMapView view;
	protected Tower tower;
	protected Monster monster;
	protected float posX, posY;

	/**
	 * frameCount counts only non-null entries, and the index wraps at frameCount, so only entries
	 * 0 to frameCount-1 are ever drawn.
	 */
	public AnimatedSprite(BattleMapView view, Tower cm, Monster m) {
		this.view = view;
		tower = cm;
		monster = m;
		bitmapIndex = 0;
		setFrameTime(120);
		if (cm != null) {
			frameBitmaps =GameBitmaps.bulletFrames[cm.getType()][0];
			for (int i = 0; i < frameBitmaps.length; i++) {
				if (frameBitmaps[i] != null){
					frameCount++;
				}
			}

			// Size comes from the first frame, so frameBitmaps[0] must not be null.
			frameWidth = frameBitmaps[0].getWidth();
			frameHeight = frameBitmaps[0].getHeight();
			startThread();
		}

	}

	/**
	 * Degrees from the first point to the second, from -180 to 180: (0,0) to (0,10) gives 90,
	 * which Canvas.rotate turns clockwise on screen, where y grows downward.
	 */
	public static float angleBetween(float x1, float y1, float x2, float y2) {
		double angle = java.lang.Math.atan2(y2 - y1, x2 - x1);

		angle = angle * 180 / Math.PI;

		return (float) angle + 0.0f;
	}

	@Override
	public void advanceFrame() {
		// Once the owning tower is no longer among the view's units, the effect removes itself
		// instead of animating.
		if (view.getUnits().indexOf(tower) == -1) {
			removeProjectile();
		} else {
			bitmapIndex = (bitmapIndex + 1) % frameCount;
		}
	}

	@Override
	public final void setX(float x) {
		posX = x;
	}

	public void draw(Canvas canvas, float x, float y, Paint p) {
		canvas.save();
		canvas.rotate(rotation, posX + (frameWidth / 2) + x, posY
				+ (frameHeight / 2) + y);
		canvas.drawBitmap(frameBitmaps[bitmapIndex], posX + x, posY + y, p);
		canvas.restore();

		// The stored bounds are shifted by pivot*(1-scale)/scale: pivotX 400 at scale 0.5 adds
		// 400.
		int offset = (int) (view.pivotX * (1 - view.getScale()) / view.getScale());
		int offset2 = (int) (view.pivotY * (1 - view.getScale())
				/ view.getScale());

		int left = (int) (posX) + (int) (x) + offset;
		int top = (int) (posY) + (int) (y) + offset2;
		int right = left + frameWidth;
		int bottom = top + frameHeight;

		getBounds().set(left, top, right, bottom);
	}

	@Override
	public final void setY(float y) {
		posY = y;
	}

	@Override
	public void onMove() {
		super.onMove();
	}

	@Override
	public final float getX() {
		return posX;
	}

	@Override
	public final float getY() {
		return posY;
	}

	/**
	 * May run more than once, because the list removal happens only while this effect is still in
	 * the projectile list.
	 */
	protected final void removeProjectile() {
		stopThread();

		if (view.getProjectiles().indexOf(this) != -1) {
			view.getProjectiles().remove(this);
		}
	}

	public final int getFrameWidth() {
		return frameWidth;
	}

	public final int getFrameHeight() {
		return frameHeight;
	}
}
