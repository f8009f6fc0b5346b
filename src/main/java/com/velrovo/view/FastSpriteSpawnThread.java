/*
 * Adds a short burst of Fireball objects to the game's bullet list near the point last touched on
 * the map, one every 240 ms on its own thread. The constructor turns the raw touch position into
 * map coordinates once, so a later scroll or zoom does not move the burst. run then counts
 * remaining down to zero.
 */
package com.velrovo.view;

import com.velrovo.skill.Fireball;

import java.util.Random;

/**
 * 在触摸点附近生成Fireball，每隔240毫秒生成一个
 */
final class FastSpriteSpawnThread extends Thread {
	final BattleMapView game;

	int remaining = 4;

	float startX;
	
	float startY;

	FastSpriteSpawnThread(final BattleMapView game) {
		super();
		this.game = game;
		// The screen point is divided by the zoom scale, then the pivot term and the map offset
		// are taken away. For example, at scale 1 the pivot term is 0, so raw 400 with mapOffsetX
		// -100 gives map x 500.
		final float touchX = this.game.rawTouchX / this.game.getScale() - (float) this.game.pivotX
				* (1.0F - this.game.getScale()) / this.game.getScale() - game.mapOffsetX;
		final float touchY = this.game.rawTouchY / this.game.getScale() - (float) this.game.pivotY
				* (1.0F - this.game.getScale()) / this.game.getScale() - game.mapOffsetY;
		this.startX = touchX;
		this.startY = touchY;
	}

	public final void run() {
		// Bought skill [4][0] is checked once, before the loop, and raises the burst from 4
		// fireballs to 6.
		if (this.game.activity.getBoughtSkills()[4][0])
			this.remaining += 2;

		while (this.remaining > 0) {
			// Each offset is drawn from 0 to spread-1 and given a random sign, so every fireball
			// lands within 24 units of the start on each axis, or 39 with skill [4][2].
			int spread = 25;
			if (this.game.activity.getBoughtSkills()[4][2])
				spread = 40;

			final float baseX = this.startX;
			final int offsetX = new Random().nextInt(spread);
			final float targetX = (float) (new Random().nextInt(2) == 0 ? -1 : 1) * (float) offsetX + baseX;
			final float baseY = this.startY;
			final int offsetY = new Random().nextInt(spread);
			final float targetY = (float) (new Random().nextInt(2) == 0 ? -1 : 1) * (float) offsetY + baseY;
			this.game.getBullets().add(new Fireball(this.game, new float[] { targetX, targetY }));
			this.remaining = this.remaining - 1;
			try {
				Thread.sleep(240L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
