/*
 * Base for battle-map skill effects: the constructor takes the frames for its type from
 * GameBitmaps.psSkillEffects, counts them, sizes itself from frame 0 and starts the sprite thread.
 * Subclasses override hit and draw, and end with removeEffect.
 */
package com.velrovo.skill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.game.GameBitmaps;
import com.velrovo.sprite.Sprite;
import com.velrovo.view.BattleMapView;

public class AnimatedEffect extends Sprite
{
 int type;
 Bitmap effectFrames[] = null;
 int frameCount = 0;
 BattleMapView owner;
 int width = 0;
 int height = 0;
 
 public AnimatedEffect(BattleMapView owner, int type) {
  this.owner = owner;
  this.type  = type;
  setFrameTime(60);

  setSpeed(60.0f);
  
  //sprite图片
  effectFrames = GameBitmaps.psSkillEffects[type];
  // Counts only non-null slots, so empty slots are left out of the subclasses' frame arithmetic.
  for (int i = 0; i < effectFrames.length; i++) {
   if (effectFrames[i] != null) frameCount ++;
  }
  width = effectFrames[0].getWidth();
  height = effectFrames[0].getHeight();
    
  startThread();
 }

    
 protected void hit() { }
 
 public void draw(Canvas canvas, float scrollX, float scrollY, Paint paint) { }
 
 protected final void removeEffect() {
  this.stopThread();
  
  // Removes itself only while still listed, so a repeated call leaves the list unchanged.
  if (owner.getBullets().indexOf(this) != -1) {
   owner.getBullets().remove(this);
  }
 }
 
}
