/*
 * Background thread that ticks every tower of a BattleMapView each GameConfig.frameDelay ms while
 * active, polls every 1.5 s while inactive, and ends once running is false.
 */
package com.velrovo.tower;

import com.velrovo.control.render.GameConfig;
import com.velrovo.view.BattleMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TowerCheckThread extends Thread { // 炮塔检测线程
	public volatile boolean running=false;
	public volatile boolean active;
	BattleMapView gameView;
	public TowerCheckThread(BattleMapView view){
		super.setName("==TowerCheckThread");
		this.gameView=view;
		this.running=true;
		this.active=true;
	}
	
	@Override
	public final void run() {
		while(this.running){
			// Only active is checked here, so ending the thread needs active cleared as well as
			// running.
			while(this.active) {
				// The copy-on-write list iterates over a snapshot, so towers added or removed
				// during a tick do not disturb the loop.
				for(Tower tower:(CopyOnWriteArrayList<Tower>)gameView.getUnits()){
					tower.onTick();
				}
				try{
					Thread.sleep(GameConfig.frameDelay);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			try{
				Thread.sleep(1500);
			}
			catch(Exception ex) {
				ex.printStackTrace();
			} 
		 }
	 }	
}
