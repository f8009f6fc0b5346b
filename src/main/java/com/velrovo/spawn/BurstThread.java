/*
 * Background thread that drops four Fireballs around a monster, one every 100 ms. Each one is
 * added to the owner's view bullet list.
 */
package com.velrovo.spawn;

import com.velrovo.creature.Monster;
import com.velrovo.skill.Fireball;

import java.util.Random;

final class BurstThread extends Thread
{
 final Enemy owner;
 private final Monster target;
 int remaining = 4;
 
 BurstThread(Enemy owner, Monster target) 
 {
  this.owner = owner;
  this.target = target;
 }
 
 @Override
 public final void run() 
 {
  while (remaining > 0) {
   // Reads the position each round, so later fireballs follow a moving target.
   float targetX = target.getX();
   // A value of 0..24 with a random sign gives an offset from -24 to 24 on each axis.
   int cnt = new Random().nextInt(25); //火球的浮动范围
   if (new Random().nextInt(2) == 0) cnt = - cnt; //左右移动
   targetX += cnt; 
   float targetY = target.getY();
   cnt = new Random().nextInt(25); //火球的浮动范围
   if (new Random().nextInt(2) == 0) cnt = - cnt; //上下移动
   targetY += cnt; 

   //释放火球术
   owner.view.getBullets().add(new Fireball(owner.view, new float[]{targetX, targetY + 10}));
   remaining -= 1;
   
   try {
    Thread.sleep(100);
   } catch (InterruptedException e) {
    e.printStackTrace();
   }
  }
 }
 
}
