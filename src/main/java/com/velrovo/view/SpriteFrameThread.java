package com.velrovo.view;

import com.velrovo.spawn.Enemy;

/**
 * 
 * 每秒恢复能量和英雄血量的线程
 */
public final class SpriteFrameThread extends Thread {
	BattleMapView game;
	/**
	 * 是否运行
	 */
	public volatile boolean running = false;

	public static int frameDelay = 1000;

	public SpriteFrameThread(final BattleMapView game) {
		super.setName("==SpriteFrameThread");
		this.game = game;
		// running is per thread, so stopping one battle's thread does not keep or end another's.
		running = true;
	}

	/**
	 * Once per second, adds 1 to energy while it is below maxEnergy, and 5 to hero health while it
	 * is below Enemy.lastHealth. The hero step can pass that value by up to 4.
	 */
	public final void run() {
		while (running) {
			if (BattleMapView.energy < BattleMapView.maxEnergy) {
				//如果当前能量小于最大值，则每一秒能量加1
				BattleMapView.energy += 1.0F;
			}
			if (game.hero.getHealth()<Enemy.lastHealth){
				game.hero.setHealth(game.hero.getHealth()+5);
			}
			try {
				Thread.sleep(1000L);
				// 线程休眠
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
