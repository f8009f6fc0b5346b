/*
 * Steps the animation frame of each bullet and projectile in the battle view every 60 ms while
 * active is set. Clearing active idles the thread, which rechecks every 1.5 s. It exits only once
 * running is also false, because the inner loop never reads running.
 */
package com.velrovo.sprite;

import com.velrovo.game.effect.AnimatedSprite;
import com.velrovo.skill.AnimatedEffect;
import com.velrovo.view.BattleMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BulletSpriteFrameThread extends Thread {

	public static int frameDelay = 60;

	BattleMapView gameView;

	public volatile boolean running = false;

	public volatile boolean active;

	public BulletSpriteFrameThread(BattleMapView view) {
		super.setName("==BulletSpriteFrameThread");
		frameDelay = 60; // 多少时间循环一次
		this.gameView = view;
		this.running = true;
		this.active = true;
	}

	@Override
	public final void run() {
		while (this.running) {
			while (this.active) {
				// Copy-on-write lists let this loop read a snapshot while other threads add or
				// remove bullets.
				for (AnimatedEffect bullet : (CopyOnWriteArrayList<AnimatedEffect>) this.gameView.getBullets()) {
					bullet.advanceFrame();
				}
				for (AnimatedSprite projectile : (CopyOnWriteArrayList<AnimatedSprite>) this.gameView.getProjectiles()) {
					projectile.advanceFrame();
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
