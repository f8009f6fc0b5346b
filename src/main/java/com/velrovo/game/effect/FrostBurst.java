/*
 * A frost effect placed at a monster's feet. On creation it plays sound 39, then freezes every
 * living, not yet slowed monster within 50 units and calls setBleeding with the given tick count.
 * It plays its frames once and removes itself.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.game.GameBitmaps;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FrostBurst extends AnimatedSprite {
	private int stunTicks;//持续时间

	public FrostBurst(BattleMapView gameView, Monster m, int ticks) {
		super(gameView, null, m);
		stunTicks = ticks;

		setFrameTime(120);

		frameBitmaps = GameBitmaps.poisonExplodeBullets;
		for (int i = 0; i < frameBitmaps.length; i++) {
			if (frameBitmaps[i] != null)
				frameCount++;
		}
		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();

		// Centred on the monster and bottom-aligned with it: a 64-wide monster with a 32-wide
		// effect gives an x offset of 16.
		setX(m.getX() + (m.getFrameWidth() - frameWidth) / 2);
		setY(m.getY() + m.getFrameHeight() - frameHeight);

		startThread();
		
		view.activity.getSoundManager().play(39);
		
		// affect nearby monsters
		CopyOnWriteArrayList enemies = view.getEnemies();
		Iterator itEnemy = enemies.iterator();
		while (itEnemy.hasNext()) {
			Monster next = (Monster) itEnemy.next();

			float diffX = Math.abs(next.getX() + next.getFrameWidth() / 2)
					- Math.abs(getX() + getFrameWidth() / 2);
			float diffY = Math.abs(next.getY() + next.getFrameHeight() / 2)
					- Math.abs(getY() + getFrameHeight() / 2);
			double distance = Math.sqrt(diffX * diffX + diffY * diffY);

			// Monsters that are already slowed are skipped entirely, so they get neither the
			// freeze nor the bleeding.
			if (distance <= 50 && !next.isDead() && !next.isSlowed()) {//攻击范围
				next.setFrozen(true);
				next.setBleeding(true, stunTicks);
			}
		}
	}

	@Override
	public final void advanceFrame() {
		bitmapIndex = (bitmapIndex + 1) % frameCount;
		// Plays once: with 6 frames the index climbs to 5 and the effect is removed on that tick.
		if (bitmapIndex >= frameCount - 1) {
			removeProjectile();
		}
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint p) {
		super.draw(canvas, x, y, p);
	}
}
