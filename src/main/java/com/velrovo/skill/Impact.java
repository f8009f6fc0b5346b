/*
 * One-shot crushing effect drawn with its bottom centre on the target point. When the animation
 * reaches its last frame, hit deals 100-199 to each monster within 30 px of that point, freezes
 * it, and removes the effect.
 */
package com.velrovo.skill;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.view.BattleMapView;

import java.util.Random;

/**
 * 技能：击碎术（对目标点小范围内的怪物造成一次伤害）
 */

public final class Impact extends AnimatedEffect
{
 float[] target; 
 
 public Impact(BattleMapView owner, float from[]) {
  super(owner, 2);
  setFrameTime(60);
  
  //初始化
  setSpeed(60.0f);
  target = from;
  // Puts the sprite's bottom centre on the target point.
  setX(from[0] - width / 2);
  setY(from[1] - height);

  
  //启动声音
  owner.activity.getSoundManager().play(42);
 }
 

 @Override
 public void advanceFrame() {
  frameIndex = (frameIndex + 1) % frameCount;
  
  // The hit fires on the last frame, and its removeEffect ends the effect after a single pass.
  if (frameIndex >= frameCount - 1) {
   hit();
  }
 }
 
 @Override
 public void draw(Canvas canvas, float scrollX, float scrollY, Paint paint) {
  canvas.drawBitmap(effectFrames[frameIndex], getX() + scrollX, getY() + scrollY, paint);
 }

 @Override
 protected void hit() 
 {
  int hitDamage = new Random().nextInt(100) + 100; //最小100-最大199
  
  for (Monster m : (java.util.concurrent.CopyOnWriteArrayList<Monster>) owner.getEnemies()) {
   // Distance is measured from the stored target point, not from the sprite's position.
   float distX = Math.abs(m.getX() + m.getFrameWidth() / 2) - target[0];
   float distY = Math.abs(m.getY() + m.getFrameHeight() / 2) - target[1];
   double distance = Math.sqrt(distX * distX + distY * distY);
   if (distance <= 30) { //距离：30 


    int health = m.getHealth();
    health -= hitDamage;


    m.setFrozen(true);

    if (health > 0) 
    {
     m.setHealth(health);
    } else {

     m.die();
     
    } 

   }
  }
  
  removeEffect();
 }
 
}
