/*
 * Aims at the nearest reachable monster and fires missiles at it. Each onTick either scans the
 * enemies for the closest living one in range, skipping flyers unless the tower is special, or
 * rechecks that the held target is still listed, alive and in range. It sets the looping flag to
 * match, then turns toward the target's side. On the last animation frame, advanceFrame rolls
 * damage into slot and adds a Missile at target to the projectiles.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.game.effect.Missile;
import com.velrovo.view.BattleMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ArrowTower extends Tower{
	/**
	 * Static, so every arrow tower writes the same value; it holds only the pause just computed in
	 * advanceFrame.
	 */
	public static int delay = 0;
	Monster target;
	
	public ArrowTower(BattleMapView gameView,int tileY,int tileX){
		super(gameView,tileY,tileX);
		this.setType(0);
		this.upgrade(0);
		// speed 2 means the target is at a larger x than the tower, 1 a smaller one. The tower
		// starts at 2.
		speed = 2;
		this.startThread();
	}

	@Override
	public final void advanceFrame() {
		if(!this.isSelling()&&!this.isRallying()&&!building){
			// wait out the rest of the attack interval before a new animation cycle
			if(frameIndex==0&&(delay = getAttackSpeed()-(getFrameCount()*getFrameTime()))>0){
				try {Thread.sleep(delay);}catch (InterruptedException e2) {e2.printStackTrace();}
			}
			super.advanceFrame();
			if(frameIndex == getFrameCount()-1){
				if(gameView.getEnemies().indexOf(target)!=-1){
					frameIndex=0;
				}
				// Uniform roll over both bounds: min 3 and max 7 give nextInt(5)+3, so 3 to 7.
				slot = new Random().nextInt(getMaxDamage()-getMinDamage()+1)+getMinDamage();	
				// As the flame tower does, a missile flies only at a target still in the list.
				if(gameView.getEnemies().indexOf(target)!=-1){
					gameView.getProjectiles()
						.add(new Missile(gameView,this,target));
				}
			    if(this.getLevel()!=4){
			    	gameView.activity.getSoundManager().play(32);
			    }else{
			    	gameView.activity.getSoundManager().play(33);
			    }
			}	
		}
	}
	@Override
	public final void draw(Canvas canvas, float x, float y,Paint paint) {
		super.draw(canvas, x, y,paint);
		drawOverlays(canvas, x, y);
	}
	@Override
	public final void onCheck() {
		super.onCheck();	
	}	
	@Override
	public final void upgrade(int level){
		super.upgrade(level);
		this.getLevel();
	}
	@Override
	public final void onTick() {
		super.onTick();
		if(!isLooping()){
			// Starting at range+1 with a <= test lets a monster up to range+1 away be picked; the
			// looping branch then checks against range alone on the next tick. With <=, a later
			// monster at an equal distance replaces an earlier one.
			double low = getRange()+1;
			for(Monster e:(CopyOnWriteArrayList<Monster>)gameView.getEnemies()){
				if(!isSpecial() && e.isFlying()){
					continue;
				}
				float targetX = Math.abs(e.getX() + e.getFrameWidth()/2);
				float targetY = Math.abs(e.getY() + e.getFrameHeight()/2);
				float selfX = Math.abs(this.getColumn() * 80 + 40);
				float selfY = Math.abs(this.getRow() * 80 + 40);
				float adjacent = targetX - selfX;
				float opposite = targetY - selfY;
				if(Math.sqrt(adjacent * adjacent + opposite * opposite) <= low && !e.isDead()){
					low = Math.sqrt(adjacent * adjacent + opposite * opposite);
					this.setLooping(true);
					target = e;
				}
			}
		}else{
			if(gameView.getEnemies().indexOf(target)!=-1&&!target.isDead()){
				float targetX = Math.abs(target.getX() + target.getFrameWidth()/2);
				float targetY = Math.abs(target.getY() + target.getFrameHeight()/2);
				float selfX = Math.abs(this.getColumn() * 80 + 40);
				float selfY = Math.abs(this.getRow() * 80 + 40);
				float adjacent = targetX - selfX;
				float opposite = targetY - selfY;
				if(Math.sqrt(adjacent * adjacent + opposite * opposite) <= this.getRange()){
					this.setLooping(true);
				}else{
					this.setLooping(false);
				}
			}else{	
				this.setLooping(false);
			}
		}
		// turn toward the side the target is on
		if(target != null && target.getX()+target.getFrameWidth()/2 > this.getX()+this.getFrameWidth()/2){
			speed = 2;
		}else if(target != null && target.getX()+target.getFrameWidth()/2 < this.getX()+this.getFrameWidth()/2){
			speed = 1;
		}
		
	}
}
