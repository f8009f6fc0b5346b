/*
 * Throws bombs at the nearest reachable monster and lets the player drag a rally point within the
 * tower's range. onTick picks or rechecks target and the looping flag. Unless the tower is
 * building, advanceFrame adds a Bomb when the animation reaches frame 3 and the target is still
 * listed. onCheck fills chargeLevel while charging. onTouch turns a press on the rally button and
 * a later release into selectedPoint, blocking the view's own touch handling in between.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velrovo.creature.Monster;
import com.velrovo.control.render.SpriteStyle;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.UpgradeButton;
import com.velrovo.game.effect.Bomb;
import com.velrovo.view.BattleMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MineTower extends Tower {
   private final int capacity;
   private CopyOnWriteArrayList bullets;
   private CopyOnWriteArrayList effects;
   private boolean charging;
   /**
    * Charge progress while charging; reset to 0 once it reaches 100.
    */
   protected float chargeLevel;
   protected boolean charged;
   private boolean dragging;
   private float[] selectedPoint;
   Monster target;
   private boolean active;
   
   public MineTower(BattleMapView gameView,int tileY,int tileX){
	   super(gameView,tileY,tileX);
	   capacity = 3;
	   bullets = new CopyOnWriteArrayList();
	   effects = new CopyOnWriteArrayList();
	   charging = false;
	   chargeLevel = 0;
	   charged = false;
	   dragging = false;
	   active = true;
	   this.setType(1);
	   this.upgrade(0);
	   // the eight neighbouring directions
	   int[][] directions = {{0,1},{0,-1},{-1,0},{1,0},{-1,1},{-1,-1},{1,-1},{1,1}};
	   this.rallyButton = new UpgradeButton(gameView.activity);
	   rallyButton.setBitmap(GameBitmaps.rallyIcon, SpriteStyle.COLOR_STYLE);
	   this.startThread();
   }
   @Override
   public final void advanceFrame(){
	   if(!building){
		   super.advanceFrame();
		   // Unlike the arrow and flame towers, the shot is tied to frame 3 rather than the last
		   // frame, and selling or rallying does not stop it.
		   if(frameIndex == 3){
			  gameView.activity.getSoundManager().play(21);
			   if(gameView.getEnemies().indexOf(target)!=-1){
			      gameView.getProjectiles().add(new Bomb(gameView,this,target));
			   }
			   System.out.println("执行");
		   }
	   }

   }
   @Override
   public final void draw(Canvas canvas, float x, float y,Paint paint) {
	   super.draw(canvas, x, y,paint);
	   drawOverlays(canvas,x,y);
   }
   @Override
   public final void onCheck() {
	   super.onCheck();	
	   if(!building&&charging){
		  // At 10 per check a charge takes 10 checks; with the bought skill at 15 per check it
		  // takes 7, reaching 105 before the reset.
		  if(gameView.activity.getBoughtSkills()[1][2])chargeLevel += 15;
		  else chargeLevel += 10;
		  if(chargeLevel>=100){
			 charging = false;
			 chargeLevel = 0;
			 charged = true;
		  }
	   }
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
		     float selfX = Math.abs(this.getColumn() * 80 + 40);
		     float selfY = Math.abs(this.getRow() * 80 + 40);
		     float distFromMon = x - selfX;
		     float distFromMon1 = y - selfY;
		     if(Math.sqrt(distFromMon * distFromMon + distFromMon1 * distFromMon1) <= low && !e.isDead()){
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
   }
   public final CopyOnWriteArrayList getBullets(){
	   return bullets;
   }
   @Override
   public final void stopThread() {
      super.stopThread();
	  // Stopping the tower's thread also calls removeFromView on every unit in bullets.
	  for(com.velrovo.spawn.Tower unit:(CopyOnWriteArrayList<com.velrovo.spawn.Tower>)bullets){
	      unit.removeFromView();
	  }
   }
   @Override
   public final void onTouch(MotionEvent me,int x,int y) {
      super.onTouch(me,x,y);
      // screen coordinates mapped into the zoomed view
      int touchX = (int)(x / this.scale)-(int)(this.centerX*(1-this.scale) / this.scale);
	  int touchY = (int)(y / this.scale)-(int)(this.centerY*(1-this.scale) / this.scale);
      if(isSelected()){
		  if(me.getAction() == MotionEvent.ACTION_DOWN){
			if(rallyButton.getBounds().contains(touchX,touchY)){
	        	dragging = true;
	        	// Touch on the map is turned off for the drag and restored on any ACTION_UP.
	        	gameView.setTouchEnabled(false);
	        }
		  }
		  rallyButton.handleTouch(me, touchX, touchY);	
	   }
	   if(me.getAction() == MotionEvent.ACTION_UP){
		  if(dragging){
			 // Maps the release point into map space using the view's scale, offset and pivot, so
			 // it can be compared with the tower centre on the 80-wide tile grid.
			 float newX = x/gameView.getScale() - (gameView.getOffsetX() + gameView.pivotX*(1-gameView.getScale())/gameView.getScale());
		     float newY = y/gameView.getScale() - (gameView.getOffsetY() + gameView.pivotY*(1-gameView.getScale())/gameView.getScale());
		     float targetX = Math.abs(newX - (Math.abs(this.getColumn() * 80 + 40)));
			 float targetY = Math.abs(newY - (Math.abs(this.getRow() * 80 + 40)));
			 // only accept a rally point inside the tower's range
			 if(Math.sqrt(targetX * targetX + targetY * targetY) <= this.getRange()){
			    // A release outside range keeps the previous selectedPoint.
			    selectedPoint = new float[]{newX,newY};
			 }		 
		    // Reached on every drag release, whether or not the point was accepted.
		    gameView.activity.updateAchievement(11);
		  }
	      // Cleared on every release, even one that did not start on the rally button.
	      dragging = false;
	      gameView.setTouchEnabled(true);
	    }
   }
}
