/*
 * Steps the animation frame of each enemy and each sprite-list entry in the battle view every 180
 * ms while active is set. When active is cleared it idles, rechecking every 1.5 s. It exits only
 * once running is also false.
 */
package com.velrovo.sprite;

import com.velrovo.creature.Monster;
import com.velrovo.spawn.Tower;
import com.velrovo.view.BattleMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SpriteFrameThread extends Thread {
	public static int frameDelay = 180;

	BattleMapView gameView;

	public volatile boolean running = false;

	public volatile boolean active;

	public SpriteFrameThread(BattleMapView view) {
		super.setName("==SpriteFrameThread");
		frameDelay = 180; // 多少时间循环一次
		this.gameView = view;
		this.running = true;
		this.active = true;
	}

	@Override
	public final void run() {
		while (this.running) {

			while (this.active) {
				// Bullets and projectiles are not animated here, because BulletSpriteFrameThread
				// advances their frames every 60 ms.
				for (Monster monster : (CopyOnWriteArrayList<Monster>) this.gameView.getEnemies())
					monster.advanceFrame();

				for (Tower tower : (CopyOnWriteArrayList<Tower>) this.gameView.getSprites()) {
					tower.advanceFrame();
				}
				try {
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
