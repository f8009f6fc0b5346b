/*
 * Freezing area effect placed on a point. It plays sound 42, and on each onCheck it damages,
 * freezes and boosts monsters within 50 px of its centre. It lasts 5 checks, or up to 10 with
 * bought upgrades.
 */
package com.velrovo.skill;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.game.GameBitmaps;
import com.velrovo.creature.Monster;
import com.velrovo.view.BattleMapView;

import java.util.Random;

/**
 * 冰冻效果：持续对小范围内的怪物造成伤害并冰冻
 */

public final class Blast extends AnimatedEffect
{
 float velocityX = 0;
 float velocityY = 0;
 int stepCount;
 boolean started = false;
 boolean active = false;
 int lifetime = 5; //持续时间
 int currentFrame = 3; //当前帧
 
 public boolean visible = true; //是否显示


 int hitCount = 0;
 
 public Blast(BattleMapView owner, float from[]) {
  super(owner, 3);
  setFrameTime(60);
  
  //初始化
  setSpeed(60.0f);

  //设置技能图层的位置
  float centerX = from[0] - GameBitmaps.psSkillEffects[3][0].getWidth() / 2;
  float centerY = from[1] - 10;
  setX(centerX);
  setY(centerY);
   
  float distanceX = from[0] - getX();
  float distanceY = from[1] - getY();
  stepCount = 20; //帧数固定
  velocityX = distanceX / stepCount;
  velocityY = distanceY / stepCount;

  this.lifetime = 5;  //持续时间默认5
  // The checks run in order, so the highest bought level of skill row 6 wins; for example, levels
  // 0 and 2 bought gives 8.
  if (owner.activity.getBoughtSkills()[6][0]) lifetime = 6;
   if (owner.activity.getBoughtSkills()[6][1]) lifetime = 7;
   if (owner.activity.getBoughtSkills()[6][2]) lifetime = 8;
   if (owner.activity.getBoughtSkills()[6][3]) lifetime = 9;
   if (owner.activity.getBoughtSkills()[6][4]) lifetime = 10;
  
  //激活技能
  active = true;
  
  //启动声音
  owner.activity.getSoundManager().play(42);
 }
 

 @Override
 public void advanceFrame() {
  // Loops over indexes 0 to 3; starting at 3 makes the first advance show frame 0.
  this.currentFrame = (this.currentFrame + 1) % 4; //图片下标轮转
 }
 
 @Override
 public void draw(Canvas canvas, float scrollX, float scrollY, Paint paint) {
  canvas.drawBitmap(GameBitmaps.psSkillEffects[3][currentFrame], getX() + scrollX, getY() + scrollY, paint);  
 }

 @Override
 public void onCheck() 
 {
  super.onCheck();
  
  // Each active check hits once, so a lifetime of 5 means five damage ticks before removal.
  if (active) 
  {
   hit();
   
   lifetime --; //持续时间减1
   if (lifetime <= 0) removeEffect();
  }
 }

 @Override
 protected void hit() 
 {
    
  int hitDamage = new Random().nextInt(4) + 1; //最小1-最大4
  
  for (Monster m : (java.util.concurrent.CopyOnWriteArrayList<Monster>) owner.getEnemies()) {
   // This is a centre-to-centre distance, and the sign is lost on squaring. For example, centres
   // (120,200) and (150,240) give 30 and 40, a distance of 50, which still counts as a hit.
   float distX = Math.abs(m.getX() + m.getFrameWidth() / 2) - Math.abs(getX() + width / 2);
   float distY = Math.abs(m.getY() + m.getFrameHeight() / 2) - Math.abs(getY() + height / 2);
   double distance = Math.sqrt(distX * distX + distY * distY);
   if (distance <= 50) { //距离：50 

    //冰冻
    
    int health = m.getHealth();
    health -= hitDamage;

    
    m.setFrozen(true); //怪物已经被冰冻
    m.setBoosted(true,1);
    
    // A monster at 3 health hit for 3 drops to 0 and dies, which counts toward achievement 10.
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
 
}
