/*
 * An arrow-tower projectile. Below level 4 it starts near the tower and moves toward the monster
 * in steps of about 15 units. On arrival it sticks to the monster's top and resolves one hit
 * through attack(). At level 4, onMove() returns at once, so any hit can come only from
 * advanceFrame().
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.tower.ArrowTower;
import com.velrovo.view.BattleMapView;

import java.util.Random;

public final class Missile extends AnimatedSprite {
	ArrowTower arrowTower;
	boolean reached = false;

	public Missile(BattleMapView view, ArrowTower cm, Monster m) {
		super(view, cm, m);

		arrowTower = cm;
		setFrameTime(60);
		setSpeed(60.0f);

		// The start point and heading are set only below level 4; at level 4 the position stays at
		// its defaults and rotation at 0.
		if (cm.getLevel() < 4) {
			setX(cm.getX() + 20);
			setY(cm.getY() - 10);

			rotation = angleBetween(getX() + getFrameWidth() / 2, getY()
					+ getFrameHeight() / 2, m.getX() + m.getFrameWidth() / 2, m.getY()
					+ m.getFrameHeight() / 2);
		}

		float diffX = m.getX() + m.getFrameWidth() / 2 - (getX() + getFrameWidth() / 2);
		float diffY = m.getY() + m.getFrameHeight() / 2
				- (getY() + getFrameHeight() / 2);
		// A 150-unit gap gives 10 steps; a gap under 15 gives 0 and the missile is removed at
		// once.
		steps = (int) (Math.sqrt((diffX * diffX + diffY * diffY)) / 15.0);

		// if the path is no good then remove it
		if (steps <= 0) {
			removeProjectile();
		} else {
			velocityX = diffX / steps;
			velocityY = diffY / steps;
		}
	}

	private void attack() {
		if (view.getUnits().indexOf(arrowTower) == -1) {
			removeProjectile();
		} else if (view.getEnemies().indexOf(monster) == -1) {
			removeProjectile();
		} else if (monster.isDead()) {
			removeProjectile();
		} else {

			// Base damage is the slot value, doubled with a 20% chance when skill [0][4] is
			// bought, then reduced by the monster's minimum defense unless skill [0][2] is bought:
			// slot 30 with a critical hit and defense 10 gives 50.
			int damage = arrowTower.getSlot();

			
			if (arrowTower.getLevel() != 4) {
				view.activity.getSoundManager().play(34);
			}
			// a critical strike doubles the damage
			if (view.activity.getBoughtSkills()[0][4]) {
				Random rand = new Random();
				int chance = 20;

				if (rand.nextInt(100) < chance)
					damage *= 2;
			}
			if(!view.activity.getBoughtSkills()[0][2]){
				damage -= monster.getDefenseMin();
			}
			
			if (arrowTower.getSlot() >= arrowTower.getMaxDamage()) {
				monster.setShowingBurstEffect(true);
			}
			// The freeze and the 5-tick slow apply even when the hit ends as a miss.
			monster.setFrozen(true);
			monster.setSlowed(true, 5);
			arrowTower.getLevel();
			if (damage <= 0) {
				// it's a miss
				monster.setShowingHitEffect(true);
			} else {
				int health = monster.getHealth() - damage;

				// check if dead
				if (health > 0) {
					arrowTower.getLevel();
					monster.setHealth(health);
				} 
				else {
					monster.die();
				}
			}

			removeProjectile();
		}
	}

	@Override
	public final void advanceFrame() {
		super.advanceFrame();
		if (view.getUnits().indexOf(arrowTower) == -1) {
			removeProjectile();
		} else if (arrowTower.getLevel() == 4
				&& bitmapIndex == frameCount - 1) {
			attack();
		}
		// reached is set by onMove() on arrival; until then the frame index is forced back to 0 on
		// each tick.
		if (reached) {
			bitmapIndex = (bitmapIndex + 1) % frameCount;
			if (bitmapIndex == 2) {
				removeProjectile();
			}
		} else {
			bitmapIndex = 0;

		}
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint p) {
		super.draw(canvas, x, y, p);
	}

	@Override
	public final void onMove() {
		if (arrowTower.getLevel() == 4) {
			return;
		}

		super.onMove();

		if (steps > 0) {
			posX += velocityX;
			posY += velocityY;
		}

		// steps is decremented on every call, so after passing 0 it goes negative and the arrival
		// branch never runs again.
		steps--;

		if (steps == 0) {
			velocityX = 0;
			velocityY = 0;

			if (view.getEnemies().indexOf(monster) == -1) {
				removeProjectile();
			} else if (monster.isDead()) {
				removeProjectile();
			} else {
				reached = true;
				bitmapIndex = 1;

				// bullet stays with monster
				setX(monster.getX() + 10 + (80 - monster.getFrameWidth()) / 2);
				setY(monster.getY());

				attack();
			}
		}
	}
}
