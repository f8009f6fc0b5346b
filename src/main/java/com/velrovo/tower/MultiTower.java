/*
 * Splashes the nearest reachable monster, or splits one damage roll across queued monsters. onTick
 * finds a target when not looping and, in the same call, rechecks that the target is listed, alive
 * and within range. advanceFrame steps the animation only while looping, pausing at frame 0 to
 * stretch a cycle to the attack speed. On the last frame it either divides a fresh roll by the
 * size of pending and empties it, or launches a SplashShot at target.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.game.effect.SplashShot;
import com.velrovo.view.BattleMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MultiTower extends Tower{
	Monster target;
	private float ex,ey;
	/**
	 * Monsters that share the next roll; emptied each time it is used.
	 */
	private CopyOnWriteArrayList pending;
	private boolean aimBlock;
	private int aimDelay;
	private boolean waiting;
	private int waitDelay;
	private boolean shooting;
	private int shootDelay;
	
	
    public MultiTower(BattleMapView gameView,int tileY,int tileX){
		super(gameView,tileY,tileX);
		ex=ey=0;
		this.pending=new CopyOnWriteArrayList();
		aimBlock = false;
		aimDelay = 25;
		waiting = false;
		waitDelay = 25;
		shooting = false;
		shootDelay = 25;
		this.setType(2);
		this.upgrade(0);
		this.startThread();
	}
    @Override
    public final void advanceFrame() {
		if(!this.isSelling()&&!this.isRallying()&&!building){
			if(this.isLooping()){
				// wait out the rest of the attack interval before a new animation cycle
				if(frameIndex==0){
					int delay = getAttackSpeed()-(getFrameCount()*getFrameTime());
					if(delay>0){
						try {Thread.sleep(delay);}catch (InterruptedException e2) {e2.printStackTrace();}
					}
				}
				if(getFrameCount()>0){
					// Each looping call advances the index twice, once here and once in the next
					// block.
					frameIndex = (frameIndex+1)%(getFrameCount());
				}
				if(getFrameCount()>0){
					// At level 4, once the first step lands past index 2, the index is set back to
					// 2 modulo the frame count.
					if(this.getLevel()==4&&frameIndex>2){
						frameIndex=2%(getFrameCount());
					}else{
						frameIndex = (frameIndex+1)%(getFrameCount());
					}
				}
		    }else{
		    	frameIndex = 0;
		    }
			if(frameIndex == getFrameCount()-1){
				gameView.activity.getSoundManager().play(36);
				if(pending.size()!=0){
					Monster first = (Monster)pending.get(0);
					if(first != null && first.getColumn() > this.getColumn()){
						speed = 2;
					}else if(first != null && first.getColumn() < this.getColumn()){
						speed = 1;
					}
					slot = new Random().nextInt(getMaxDamage()-getMinDamage()+1)+getMinDamage();
				    // Integer division: a roll of 10 over 3 queued monsters leaves 3.
				    slot = slot / pending.size();
				    pending.clear();
				}else{
					slot = new Random().nextInt(getMaxDamage()-getMinDamage()+1)+getMinDamage();
					if((gameView.getEnemies().indexOf(target)!=-1)&&!target.isDead()){
						gameView.getProjectiles()
							.add(new SplashShot(gameView,this,target));
					}
				}	
			}
		}
    }
	@Override
	public final void draw(Canvas canvas, float x, float y,Paint paint) {
		super.draw(canvas, x, y,paint);
		if(!building){
			canvas.save();
			canvas.restore();
		}
		drawOverlays(canvas, x, y);
	}
	@Override
	public final void onCheck() {
		super.onCheck();	
	}
	@Override
	public final void upgrade(int level){
		super.upgrade(level);	
		// Restarts the animation from its first frame after a level change.
		frameIndex = 0;
	}
	@Override
	public final void onTick() {
		this.getLevel();
		// A target taken here is tested against range alone in the block below during this same
		// call, so one found between range and range+1 is dropped at once.
		if(!isLooping()){
			double low = this.getRange()+1;
			for(Monster e:(CopyOnWriteArrayList<Monster>)gameView.getEnemies()){
				if(!isSpecial() && e.isFlying()){
					continue;
				}
				float x = Math.abs(e.getX() + e.getFrameWidth()/2);
				float y = Math.abs(e.getY() + e.getFrameHeight()/2);
				float selfX = Math.abs(this.getColumn() * 80 + 40);
				float selfY = Math.abs(this.getRow() * 80 + 40);
				float distFromMon = x - selfX;
				float distFromMon1 = y - selfY;
				if(Math.sqrt(distFromMon * distFromMon + distFromMon1 * distFromMon1) <= low && !e.isDead()){
					low = Math.sqrt(distFromMon*distFromMon+distFromMon1*distFromMon1);
					this.setLooping(true);
					target = e;
				}
			}
			
		}
		if(this.isLooping()){
			if((gameView.getEnemies().indexOf(target)!=-1)&&!target.isDead()){
				float x = Math.abs(target.getX() + target.getFrameWidth()/2);
				float y = Math.abs(target.getY() + target.getFrameHeight()/2);
				float selfX = Math.abs(this.getColumn() * 80 + 40);
				float selfY = Math.abs(this.getRow() * 80 + 40);
				float distFromMon = x - selfX;
				float distFromMon1 = y - selfY;
				if(Math.sqrt(distFromMon * distFromMon + distFromMon1 * distFromMon1) <= this.getRange()){
					this.setLooping(true);
				}else{
					this.setLooping(false);
				}
			}else{
				this.setLooping(false);
			}
		}
	}
	/**
	 * aimBlock and waiting start false, and the clear methods set them back to false.
	 */
	public final boolean isBlocked() {
		return aimBlock;
	}
	public final void clearBlocked() {
		aimBlock =false;
	}
	public final boolean isWaiting() {
		return waiting;
	}
	public final void clearWaiting() {
		waiting = false;
	}
}
