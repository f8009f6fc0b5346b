package com.velrovo.view;

/**
 * 游戏时间线程类。活动时每隔intervalMs毫秒调用一次System.gc()，
 * 否则每隔1.5秒空转一次。
 * 
 * 函数说明： setName()，这个函数是给线程取名的， game这个引用，谁启动了GameTimeThread就会放入一个这个线程的引用，这样可以便于控制一些
 * 相关的参数 running,线程是否在运行 active,线程是否在活动
 */
public final class GameTimeThread extends Thread {
	
	BattleMapView game;

	public volatile boolean running = false;

	public volatile boolean active;
	
	int intervalMs = 5000;
	
	private long lastTick = 0L;
	
	public GameTimeThread(final BattleMapView game) {
		super.setName("==GameTimeThread");
		this.game = game;
		this.running = true;
		this.active = true;
	}
	
	/**
	 * While active, calls System.gc() every intervalMs (5000 ms by default); otherwise only sleeps
	 * 1.5 s per pass. running is checked only after the active loop ends.
	 */
	public final void run() {
		while (this.running) {
			while (this.active){
				System.gc();
				try {
					Thread.sleep(intervalMs);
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
