/*
 * Runs game logic about once a second for the battle view. Each object in the enemy, unit, sprite,
 * bullet and projectile lists gets onCheck and then onHit, and each floating text gets tick.
 * Clearing active idles the thread, which rechecks every 1.5 s. It exits only when running is
 * false as well, because the inner loop never reads running.
 */
package com.velrovo.sprite;

import com.velrovo.creature.Monster;
import com.velrovo.effect.Pulse;
import com.velrovo.game.effect.AnimatedSprite;
import com.velrovo.skill.AnimatedEffect;
import com.velrovo.spawn.Tower;
import com.velrovo.view.BattleMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SpriteCheckThread extends Thread {
	/**
	 * This is static and reset to 1000 by every constructor, so all instances share one check
	 * interval and a new thread restores 1000 ms for all of them.
	 */
	public static int frameDelay = 1000;

	BattleMapView gameView;

	public volatile boolean running = false;

	public volatile boolean active;

	public SpriteCheckThread(BattleMapView view) {
		super.setName("==SpriteCheckThread");
		frameDelay = 1000; // 多少时间循环一次
		this.gameView = view;
		this.running = true;
		this.active = true;
	}

	@Override
	public final void run() {
		while (running) {
			while (active) {
				for (Monster monster : (CopyOnWriteArrayList<Monster>) gameView.getEnemies()) {
					monster.onCheck();
					monster.onHit();
				}

				for (com.velrovo.tower.Tower unit : (CopyOnWriteArrayList<com.velrovo.tower.Tower>) gameView.getUnits()) {
					unit.onCheck();
					unit.onHit();
				}

				for (Tower tower : (CopyOnWriteArrayList<Tower>) gameView.getSprites()) {
					tower.onCheck();
					tower.onHit();
				}

				for (AnimatedEffect bullet : (CopyOnWriteArrayList<AnimatedEffect>) gameView.getBullets()) {
					bullet.onCheck();
					bullet.onHit();
				}

				for (AnimatedSprite sprite : (CopyOnWriteArrayList<AnimatedSprite>) gameView.getProjectiles()) {
					sprite.onCheck();
					sprite.onHit();
				}

				// Floating texts only tick and get no check or hit.
				for (Pulse pulse : (CopyOnWriteArrayList<Pulse>) gameView.getFloatingTexts()) {
					pulse.tick();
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
