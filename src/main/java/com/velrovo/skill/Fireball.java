/*
 * Falling fireball that starts one frame height above the top at the target x. onMove drops it
 * straight onto the target in 20 steps, hits once and switches to the explosion frames.
 * advanceFrame plays the explosion, then either removes the effect or, if skill row 4 level 1 is
 * bought, loops the last six frames as a burn that hits on each onCheck for 5 checks.
 */
package com.velrovo.skill;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.view.BattleMapView;

import java.util.Random;

/**
 * 技能：火球术（从上方落下，落地后爆炸，激活后可持续燃烧）
 */

public final class Fireball extends AnimatedEffect
{
 float velocityX = 0;
 float velocityY = 0;
 int stepCount;
 boolean started = false;
 boolean active = false;
 int lifetime = 5; //持续时间
 
 public Fireball(BattleMapView owner, float from[]) {
  super(owner, 0);
  setFrameTime(60);
  
  //初始化
  setSpeed(60.0f);
  setX(from[0]); //火球落点
  setY(-height); //从屏幕上方落下

  //火球定位
  float distanceX = from[0] - getX();
  // Because x already equals the target x, velocityX is 0 and velocityY is (target y + height) /
  // 20.
  float distanceY = from[1] - getY();
  stepCount = 20; //帧数固定
  velocityX = distanceX / stepCount;
  velocityY = distanceY / stepCount;

  this.lifetime = 5;  //持续时间默认5
  
  //激活技能
  active = false; //在移动中，不起用技能
 }
 

 @Override
 public void advanceFrame() 
 {
  if (!active) 
  {
   if (started) {
    // The explosion uses frames 0 to frameCount-7; for example, with 16 frames it cycles 0..9 and
    // finishes on 9.
    frameIndex = (frameIndex + 1) % (frameCount - 6);
   }
   
    else {
     frameIndex = 0;
    }
    
    //爆炸动画播放完毕
    if (frameIndex >= (frameCount - 7)) 
    {
     if (owner.activity.getBoughtSkills()[4][1]) 
     { //燃烧技能被激活
      active = true;
      // Re-anchors so the burn frame stays horizontally centred and bottom-aligned with the
      // previous frame.
      setX(getX() + (width - effectFrames[frameCount - 2].getWidth()) / 2);
      setY(getY() + height - effectFrames[frameCount - 2].getHeight());
      width  = effectFrames[frameCount - 2].getWidth();
      height = effectFrames[frameCount - 2].getHeight();
     } else 
     {
      removeEffect();
     }
    }
    
  }
  
  //火球技能活动中
  else 
  {
   // Cycles the last six frames; with 16 frames, 9 goes to 10 and 15 wraps back to 10.
   frameIndex = (frameIndex + 1 - (frameCount - 6)) % 6 + (frameCount - 6);
  }
 }
 
 @Override
 public void draw(Canvas canvas, float scrollX, float scrollY, Paint paint) {
  // Before landing only frame 0 is drawn, whatever frameIndex holds.
  if (!started) 
  {
   canvas.drawBitmap(effectFrames[0], getX() + scrollX, getY() + scrollY, paint);
  }
  
   else {
   canvas.drawBitmap(effectFrames[frameIndex], getX() + scrollX, getY() + scrollY, paint);  
  }
 }

 @Override
 public void onCheck() 
 {
  super.onCheck();
  
  //燃烧期
  if (active) 
  {
   hit();

   lifetime --; //持续时间减1
   if (lifetime <= 0) removeEffect();
  }
 }
 


 @Override
 public void onMove() 
 {
  //只移动stepCount帧
  if (stepCount > 0) 
  {
   x += velocityX;
   y += velocityY;

   stepCount --; //移动到目标位置，需要20帧
   
   // Landing hits at once, before the explosion animation or any burn.
   if (stepCount == 0)  //到达目标时攻击
   {
    this.hit();
    
    started = true;
    
    //爆炸声
    owner.activity.getSoundManager().play(39);
    
    frameIndex = 1;

    // Keeps the bottom centre fixed while switching to the size of frame 1.
    setX(getX() + (width - effectFrames[1].getWidth()) / 2);
    setY(getY() + height - effectFrames[1].getHeight()); 

    width  = effectFrames[1].getWidth(); 
    height = effectFrames[1].getHeight(); 

   }
  }
 }
 
 @Override
 protected void hit() 
 {
  int hitDamage = new Random().nextInt(10) + 10; //最小10-最大19
  // Buying skill row 4 level 2 raises the damage range from 10-19 to 20-29.
  if (owner.activity.getBoughtSkills()[4][2]) hitDamage = hitDamage + 10; //增加追加损伤
  
  for (Monster m : (java.util.concurrent.CopyOnWriteArrayList<Monster>) owner.getEnemies()) {
   float distX = Math.abs(m.getX() + m.getFrameWidth() / 2) - Math.abs(getX() + width / 2);
   float distY = Math.abs(m.getY() + m.getFrameHeight() / 2) - Math.abs(getY() + height / 2);
   double distance = Math.sqrt(distX * distX + distY * distY);
   if (distance <= 50) { //距离：50 
    int health = m.getHealth();
    health -= hitDamage;
    
    m.setFrozen(true);

    if (health > 0) 
    {
     m.setHealth(health);
    } else {

    owner.activity.updateAchievement(10);
    
     m.die();

    } 

   }
  }
 }

 //燃烧技能是否已激活
 public boolean isActive() 
 {
  return active;
 }
 
}
