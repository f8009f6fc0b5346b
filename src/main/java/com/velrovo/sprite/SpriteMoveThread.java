/*
 * Moves the battle view's enemies, sprites, bullets and projectiles by calling onMove on each
 * every 30 ms while active is set, which makes it the fastest of the battle loops. Clearing active
 * idles it, rechecking every 1.5 s. It exits only once running is also false.
 */
package com.velrovo.sprite;

import com.velrovo.creature.Monster;
import com.velrovo.game.effect.AnimatedSprite;
import com.velrovo.skill.AnimatedEffect;
import com.velrovo.spawn.Tower;
import com.velrovo.view.BattleMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SpriteMoveThread extends Thread {
	public static int frameDelay = 30;

	BattleMapView gameView;

	public volatile boolean running = false;

	public volatile boolean active;

	public SpriteMoveThread(BattleMapView view) {
		super.setName("==SpriteMoveThread");
		frameDelay = 30; // 多少时间循环一次
		this.gameView = view;
		this.running = true;
		this.active = true;
	}

	@Override
	public final void run() {
		while (this.running) {

			while (this.active) {
				for (Monster monster : (CopyOnWriteArrayList<Monster>) this.gameView.getEnemies())
					monster.onMove();

				for (Tower tower : (CopyOnWriteArrayList<Tower>) this.gameView.getSprites()) {
					tower.onMove();
				}

				for (AnimatedEffect bullet : (CopyOnWriteArrayList<AnimatedEffect>) this.gameView.getBullets()) {
					bullet.onMove();
				}

				for (AnimatedSprite projectile : (CopyOnWriteArrayList<AnimatedSprite>) this.gameView
						.getProjectiles()) {
					projectile.onMove();
				}

				try {
					// Time spent in the onMove calls adds to this sleep, so each pass takes
					// somewhat longer than 30 ms.
					Thread.sleep(frameDelay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(1500L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
