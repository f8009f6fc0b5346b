/*
 * Adds four Fireball objects to the game's bullet list, one every 300 ms. Each one lands near a
 * fresh random screen point, converted into map coordinates at that moment, so the points follow
 * the current scroll and zoom.
 */
package com.velrovo.view;

import com.velrovo.control.render.GameConfig;
import com.velrovo.skill.Fireball;

import java.util.Random;

/**
 * 在屏幕随机位置附近生成4个Fireball，每隔300毫秒生成一个
 */
final class SlowSpriteSpawnThread extends Thread {
	final BattleMapView game;

	int remaining = 4;

	SlowSpriteSpawnThread(final BattleMapView game) {
		super();
		this.game = game;
	}

	public final void run() {
		while (this.remaining > 0) {
			// spread is read again on every pass, so buying skill [4][2] during a burst widens
			// only the later shots. Offsets run from 0 to spread-1 with a random sign.
			int spread =25;
			if (this.game.activity.getBoughtSkills()[4][2])
				spread = 40;
			// A random pixel in [0, screenWidth) is converted like a touch point. At scale 1 it is
			// simply the pixel minus mapOffsetX.
			final float centerX = (float) (new Random().nextInt(GameConfig.screenWidth)) / game.getScale() - (float) game.pivotX* (1.0F - game.getScale()) / game.getScale() - game.mapOffsetX;
			final float centerY = (float) (new Random().nextInt(GameConfig.screenHeight)) / game.getScale() - (float) game.pivotY* (1.0F - game.getScale()) / game.getScale() - game.mapOffsetY;
			final int offsetX = new Random().nextInt(spread);
			final float targetX = (float) (new Random().nextInt(2) == 0 ? -1 : 1) * (float) offsetX + centerX;
			final int offsetY = new Random().nextInt(spread);
			final float targetY = (float) (new Random().nextInt(2) == 0 ? -1 : 1) * (float) offsetY + centerY;
			this.game.getBullets().add(new Fireball(this.game, new float[] { targetX, targetY }));
			this.remaining = this.remaining - 1;
			
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
