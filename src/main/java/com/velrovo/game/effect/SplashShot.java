/*
 * A MultiTower shot drawn as a stretched bitmap from the tower's horizontal centre to a monster;
 * on the last animation frame it resolves its hit once and removes itself. The tower must be a
 * MultiTower, because it is cast when the hit resolves. If the tower is blocked, the hit clears
 * that flag and pushes back every monster within 100 units along its path. At level 4 with the
 * waiting flag set, it kills a ground monster outright or multiplies damage by five on a flying
 * one. Otherwise the damage is a uniform roll over the tower's range minus the monster's maximum
 * defense.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.tower.MultiTower;
import com.velrovo.tower.Tower;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SplashShot extends AnimatedSprite {
	float scale = 1.0f;

	public SplashShot(BattleMapView gameView, Tower cm, Monster m) {
		super(gameView, cm, m);

		setFrameTime(120);
		setSpeed(40.0f);

		setX(tower.getX() + tower.getFrameWidth() / 2);
		setY(tower.getY());
		rotation = angleBetween(getX(), getY() + frameHeight / 2, m.getX()
				+ m.getFrameWidth() / 2, m.getY() + m.getFrameHeight() / 2);
		bitmapIndex = 0;

		// scale the shot so it reaches the monster
		float diffX = m.getX() + m.getFrameWidth() / 2 - getX();
		float diffY = m.getY() + m.getFrameHeight() / 2 - getY();
		double distance = Math.sqrt(diffX * diffX + diffY * diffY);
		scale = (float) distance / getFrameWidth();
	}

	@Override
	public final void advanceFrame() {
		if (view.getUnits().indexOf(tower) == -1) {
			removeProjectile();
		} else {
			bitmapIndex = (bitmapIndex + 1) % frameCount;
			// Effects apply only if the tower, the monster and its life are all still there; the
			// shot is removed at the last frame either way.
			if (bitmapIndex == frameCount - 1) {
				if (view.getUnits().indexOf(tower) != -1
						&& view.getEnemies().indexOf(monster) != -1
						&& !monster.isDead()) {

					// Skill [2][1] lowers the monster's defense and skill [2][4] slows it for 5
					// ticks; both apply before any pushback or damage roll.
					if (view.activity.getBoughtSkills()[2][1]) {
						monster.debuffDefense();
					}
					
					if (view.activity.getBoughtSkills()[2][4]) {
						monster.setSlowed(true, 5);
					}
					
					if(((MultiTower)tower).isBlocked()){
						view.activity.getSoundManager().play(41);
						((MultiTower)tower).clearBlocked();
						// nextInt(3) gives 0 to 2, so ground monsters go back 3 to 5 path entries,
						// and one roll is shared by every monster in this blast.
						int range=new Random().nextInt(3)+3;//3~5
						CopyOnWriteArrayList enemies = view.getEnemies();
						Iterator itEnemy = enemies.iterator();
						while (itEnemy.hasNext()) {
							Monster next = (Monster) itEnemy.next();
							
							float diffX = Math.abs(next.getX()	+ next.getFrameWidth() / 2)
									- Math.abs(monster.getX() + monster.getFrameWidth() / 2);
							float diffY = Math.abs(next.getY() + next.getFrameHeight()
									/ 2)
									- Math.abs(monster.getY() + monster.getFrameHeight() / 2);
							double distance = Math.sqrt(diffX * diffX + diffY * diffY);

							// Distance is measured from the struck monster, not from the shot, so
							// the struck monster itself (distance 0) is pushed too.
							if (distance <= 100) {
								int step=range;
								
								if(next.isFlying()){
									step=3;// flying monsters are pushed back 3 steps
								}
								
								next.getPath();
								int index=next.getPathIndex();
								index=index-step;
								
								// A pushback larger than the current index clamps to 0: index 2
								// with a step of 5 becomes 0.
								if(index<0){
									index=0;//起點
								}
								
								next.setPathIndex(index);
								
								next.setX(next.getPath()[index][0]);
								next.setY(next.getPath()[index][1]);
								
								// These overwrite the path position just set. Column 3 and row 1
								// place the monster at (240, 80).
								next.setX(next.getColumn()*80);
								next.setY(next.getRow()*80);
								
								next.resetStepRemaining();
								next.resetStepState();
								
							}
							
						}
					}
					
					// A range of 20 to 30 with defense 8 gives a result from 12 to 22.
					int damage =  new Random().nextInt(tower.getMaxDamage()	- tower.getMinDamage() + 1) + tower.getMinDamage() 
							- monster.getDefenseMax();
					

					if(tower.getLevel()==4){
						if(((MultiTower)tower).isWaiting()){
							((MultiTower)tower).clearWaiting();
							// A ground monster dies outright, and the shot ends here, skipping the
							// freeze and the normal damage path.
							if(!monster.isFlying()){//地面系怪
								monster.die();
								removeProjectile();
								return;
							}else{
								// A roll of 12 becomes 60; a roll of 0 or less stays 0 or less and
								// still counts as a miss.
								damage=damage*5;
							}
						}
					}
					
										
					monster.setFrozen(true);
					
					if (damage <= 0) {
						// it's a miss
						monster.setShowingHitEffect(true);
					} else {
						// Adding the defense back recovers the raw roll, so the burst shows only
						// when that sum equals the tower's maximum damage.
						if (damage + monster.getDefenseMax() == tower
								.getMaxDamage()) {
							monster.setShowingBurstEffect(true);
						}

						// check if dead
						int health = monster.getHealth() - damage;
						
						if (health > 0) {
							if(!monster.isDead()){
								monster.setHealth(health);
							}
						} else {
							monster.die();
						}
					}
				}
				removeProjectile();
			}
		}
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint p) {
		canvas.save();
		canvas.scale(scale, scale, getX() + x, getY() + getFrameHeight() / 2 + y);
		canvas.rotate(rotation, getX() + x, getY() + getFrameHeight() / 2 + y);
		canvas.drawBitmap(frameBitmaps[bitmapIndex], getX() + x, getY() + y, p);
		canvas.restore();
	}
}
