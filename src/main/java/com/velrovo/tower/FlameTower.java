/*
 * Targets the nearest reachable monster and fires a mortar shell below level 4 or a lightning bolt
 * from level 4 on. onTick picks or rechecks target and the looping flag, then faces the target's
 * column. advanceFrame pauses at frame 0 to stretch a cycle to the attack speed. On the last frame
 * it sets firing, plays a level-dependent sound, rolls damage into slot and launches the
 * projectile if target is still listed. draw then shows the attack overlay while firing is set.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.effect.LightningBolt;
import com.velrovo.game.effect.MortarShell;
import com.velrovo.view.BattleMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlameTower extends Tower{
	Monster target;
	private CopyOnWriteArrayList pending;
	/**
	 * Set when a shot fires; cleared by draw after the overlay frames have played once.
	 */
	boolean firing;
	/**
	 * Index into the attack overlay frames, advanced once per draw call while firing.
	 */
	int frame;
	
	public FlameTower(BattleMapView gameView,int tileY, int tileX) {
		super(gameView, tileY, tileX);
		firing = false;
		frame = 0;
		this.pending = new CopyOnWriteArrayList();
		this.setType(3);
		this.upgrade(0);
		this.startThread();
	}
	@Override
	public final void advanceFrame() {
		if(!this.isSelling()&&!this.isRallying()&&!building){
			// wait out the rest of the attack interval before a new animation cycle
			if(frameIndex==0){
				int delay = getAttackSpeed()-(getFrameCount()*getFrameTime());
				if(delay>0){
					try {Thread.sleep(delay);}catch (InterruptedException e2) {e2.printStackTrace();}
				}
			}
			super.advanceFrame();
			if(frameIndex == getFrameCount()-1){
				firing = true;
				if(this.getLevel()!=4){
					gameView.activity.getSoundManager().play(37);
			    }else{
			    	gameView.activity.getSoundManager().play(38);
			    }
				slot = new Random().nextInt(getMaxDamage()-getMinDamage()+1)+getMinDamage();	
				if(gameView.getEnemies().indexOf(target)!=-1){
				    if(this.getLevel()<4){
				    	  gameView.getProjectiles().add(new MortarShell(gameView,this,target));
				       this.getLevel();
				    }else{
				       gameView.getProjectiles()
				       	.add(new LightningBolt(gameView,this,target));
				    }
				}
			}
		}
	}
	@Override
	public final void draw(Canvas canvas, float x, float y,Paint paint) {
		super.draw(canvas, x, y,paint);
		if(firing&&this.getLevel()<4){
			canvas.drawBitmap(GameBitmaps.gunTowerAttackFrames[frame],
					this.getX()+x+(this.getFrameWidth()-GameBitmaps.gunTowerAttackFrames[frame]
					.getWidth())/2, this.getY()+y, paint);
			// With 4 overlay frames the overlay spans 4 draw calls; wrapping to 0 clears firing,
			// so each shot plays it once.
			frame = (frame + 1) % GameBitmaps.gunTowerAttackFrames.length;
			if(frame==0){
				firing = false;
			}
		}
		drawOverlays(canvas, x, y);
	}
	@Override
	public final void onTick() {
		super.onTick();
		if(!isLooping()){
			double low = this.getRange()+1;
			for(Monster e:(CopyOnWriteArrayList<Monster>)gameView.getEnemies()){
				if(!isSpecial() && e.isFlying()){
					continue;
				}
				float x = Math.abs(e.getX() + e.getFrameWidth()/2);
				float y = Math.abs(e.getY() + e.getFrameHeight()/2);
				// Tiles are 80 wide, so the tower centre is the tile's middle: column 2, row 1
				// gives (200, 120).
				float selfX = Math.abs(this.getColumn() * 80 + 40);
				float selfY = Math.abs(this.getRow() * 80 + 40);
				float distFromMon = x - selfX;
				float distFromMon1 = y - selfY;
				// Strict < keeps the earlier monster when two are equally near, and still admits
				// one closer than range+1; the looping branch then tests against range on the next
				// tick.
				if(Math.sqrt(distFromMon * distFromMon + distFromMon1 * distFromMon1) < low && !e.isDead()){
					low = Math.sqrt(distFromMon * distFromMon + distFromMon1 * distFromMon1);
					this.setLooping(true);
					target = e;
				}
			}
		}else{
			if(gameView.getEnemies().indexOf(target)!=-1&&!target.isDead()){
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
		// turn toward the column the target is in
		if(target !=null && target.getColumn() > this.getColumn()){
			speed = 2;
		}else if(target !=null && target.getColumn() < this.getColumn()){
			speed = 1;
		}
	}
}
