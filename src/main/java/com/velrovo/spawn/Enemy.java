/*
 * Hero unit built on Tower with type 3. The constructor sets health from the stage and starts a
 * walk through setPosition. advanceFrame calls attack on the last frame of the state-2 animation,
 * and attack sometimes adds a skill effect. Touch sets a selection flag that drawSelection shows
 * as two rings.
 */
package com.velrovo.spawn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.creature.Monster;
import com.velrovo.skill.Blast;
import com.velrovo.skill.Impact;
import com.velrovo.view.BattleMapView;

import java.util.Random;

public final class Enemy extends Tower
{
 public static int lastHealth = 0;
 int pathIndex = 0;
 boolean selected = false;
 protected float[] targetPos = new float[2];

 int baseHealth = 200;
 
 public Enemy(BattleMapView owner, float from[], float to[]) 
 {
  super(owner, 3, from, to);
  
  //初始化
  setX(from[0]);
  setY(from[1]);
  this.setPosition(from);
  // Each menuStage adds 100; menuStage 2 gives 400. lastHealth is static, so it holds the
  // value from the most recently built Enemy.
  baseHealth = baseHealth + 100 * TribeTDActivity.menuStage;
  lastHealth = baseHealth;
  setHealth(baseHealth);
  maxHealth = this.baseHealth;
 }

 @Override
 public void advanceFrame() 
 {
  if (state == 2) {
   int animation[] = frames.get(this.currentAnimation);

   // Attacks once per loop of the animation, on its last frame, while engaged.
   if ((isEngaged()) && (frameIndex == frames.get(this.currentAnimation).length - 1)) 
   {
    this.attack(target); 
   }   
   
   frameIndex = (frameIndex + 1) % animation.length;
  } else {
   super.advanceFrame();
  }
 }
 


 public final void drawSelection(Canvas canvas, float scrollX, float scrollY) {
  if (selected) {
   Paint p = new Paint();
   p.setStyle(Paint.Style.STROKE);
   p.setStrokeWidth(3.0f);
   p.setColor(Color.WHITE);
   // The setColor call below replaces this alpha, so only the white ring is translucent.
   p.setAlpha(150);
   canvas.drawCircle(getX() + (int) scrollX + width  / 2, getY() + (int) scrollY +  height / 2, 100.0f, p); //画白圈
   p.setColor(Color.GREEN);
   canvas.drawCircle(getX() + (int) scrollX + width  / 2, getY() + (int) scrollY +  height / 2, 150.0f, p); //画绿圈
  }
 }
 
 @Override
 public void draw(Canvas canvas, float scrollX, float scrollY, Paint paint) 
 {
  super.draw(canvas, scrollX, scrollY, paint);
 }
 
 @Override
 public void attack(Monster m) 
 {
  super.attack(m); 
  
  //如果随机攻击类型
  int cnt = new Random().nextInt(20);
  if (cnt == 0) 
  {
   cnt = new Random().nextInt(4);
  
   float from[]  = {m.getX(), m.getY() + 10};

   //冰冻效果
   if (cnt == 0) 
   {
    view.getBullets().add(new Blast(view, from));
   }
  
    //击碎效果
   else if (cnt == 1) 
   {
    view.getBullets().add(new Impact(view, new float[]{m.getX() + 10, m.getY() + 40}));
   }
   
    //召唤单位
   else if (cnt == 2) {
    int nameIndex = 5;
    // Later checks win, so level 4 of skill row 5 gives index 8 even if lower levels are also
    // bought.
    if (view.activity.getBoughtSkills()[5][0]) nameIndex = 6;
     if (view.activity.getBoughtSkills()[5][2]) nameIndex = 7;
      if (view.activity.getBoughtSkills()[5][4]) nameIndex = 8; 
    view.spawnSprites(nameIndex, getX() + 10, getY() + 10);
   }
   //连续火球
   else {
    BurstThread bs = new BurstThread(this, m);
    bs.start();
   }
  }
 }
 
 @Override
 public final void setTouched(boolean value) {
  selected = value;
 }
 
 @Override
 public final void setPosition(float position[]) {
  // Stores and shifts the caller's own array, so the caller sees the adjusted top-left values.
  targetPos = position;
  targetPos[0] -= width / 2;
  targetPos[1] -= height / 2;
  
  // Both are top-left corners, so the hero stops centred on the given point.
  float distX = targetPos[0] - getX();
  float distY = targetPos[1] - getY();
  
  double distance = Math.sqrt(distX * distX + distY * distY);
  // Steps are about 5 px each; a distance of 100 gives 20 steps of distX / 20 and distY / 20.
  stepsLeft = (int) distance / 5;
  stepX = distX / stepsLeft;
  stepY = distY / stepsLeft;
  
  // Setting state to 0 takes advanceFrame out of the state-2 attack branch.
  state = 0;
 }
 
 @Override
 public final void removeFromView() {
  // Acts only while still listed, so repeated calls do nothing.
  if (view.getSprites().indexOf(this) != -1) {
   this.stopThread();
   
   view.showArrow = false;   
   view.getSprites().remove(this);
  }
 }

 
 @Override
 public float[] getPosition() {
  // Returns the adjusted top-left target, not the point as it was first passed in.
  return targetPos;
 }
 
 @Override
 public boolean isTouched() {
  return selected;
 }
 
}
