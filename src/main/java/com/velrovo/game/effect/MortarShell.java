/*
 * A mortar shell that starts 200 units above a monster and falls straight down in 10 moves. It
 * then damages every ground monster (every monster, for a special tower) within 50 units and
 * switches to its explosion frames. Damage falls off with distance unless skill [3][4] is bought.
 * After the blast, advanceFrame() steps the index 1, 2 and removes the shell on the first tick
 * that finds it at 2.
 */
package com.velrovo.game.effect;

import com.velrovo.creature.Monster;
import com.velrovo.tower.Tower;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MortarShell extends AnimatedSprite {
	float dx = 0;
	float dy = 0;
	float startX;
	float startY;
	int pending = 0;

	boolean launched = false;

	public MortarShell(BattleMapView gameView, Tower cm, Monster m) {
		super(gameView, cm, m);
		setFrameTime(60);
		setSpeed(30.0f);

		// the shell drops straight down onto the monster
		setX(m.getX() - m.getFrameWidth() / 2);
		setY(m.getY() - m.getFrameHeight() / 2 - 200);

		float newX = 0;
		// The total drop is 200 plus half the monster's height, so after 10 moves y ends at the
		// monster's own y; x never changes.
		float newY = m.getFrameHeight() / 2 + 200;

		startX = m.getX() - m.getFrameWidth() / 2;
		startY = m.getY() + 20;

		// find the step size
		steps = 10;

		// edge case
		if (steps <= 0) {
			removeProjectile();
		} else {
			dx = newX / steps;
			dy = newY / steps;
		}
	}

	@Override
	public final void advanceFrame() {
		if (view.getUnits().indexOf(tower) == -1) {
			removeProjectile();
		} else {
			if (bitmapIndex >= 2) {
				removeProjectile();
			}

			if (launched) {
				bitmapIndex = (bitmapIndex + 1) % 3;
			} else {
				bitmapIndex = 0;
			}
		}
	}

	@Override
	public final void onMove() {
		// Each move counts down once, and the blast runs only on the move that takes steps to 0.
		if (steps > 0) {
			super.onMove();

			posX += dx;
			posY += dy;
			steps--;

			if (steps == 0) {

				view.activity.getSoundManager().play(39);
				
				// damage area
				int damage = tower.getSlot();
				CopyOnWriteArrayList enemies = view.getEnemies();
				Iterator itEnemy = enemies.iterator();
				while (itEnemy.hasNext()) {
					Monster next = (Monster) itEnemy.next();

					// unless special, the shell skips these monsters
					if (!tower.isSpecial() && next.isFlying())//防空检查
						continue;

					float diffX = Math.abs(next.getX() + next.getFrameWidth() / 2)
							- Math.abs(getX() + getFrameWidth() / 2);
					float diffY = Math.abs(next.getY() + next.getFrameHeight() / 2)
							- Math.abs(getY() + getFrameHeight() / 2);
					double distance = Math.sqrt(diffX * diffX + diffY * diffY);

					if (distance <= 50 && !next.isDead()) {
						if (tower.getSlot() == tower.getMaxDamage()) {
							next.setShowingBurstEffect(true);
						}					

						// Each monster's loss follows its own distance from the full damage.
						int hurt = damage;
						if (!view.activity.getBoughtSkills()[3][4]) {
							// The falloff is distance*damage/100, truncated: 40 damage at distance
							// 25 loses 10 and deals 30, and at the 50-unit edge a monster takes
							// half.
							hurt -= (int) (distance * damage / 100.0);
						}
						
						int health = next.getHealth() - hurt;
						next.setFrozen(true);
						if (health > 0) {
							next.setHealth(health);
						} else {
							next.die();
						}
					}
				}

				launched = true;// 爆炸了
				bitmapIndex = 1;
				rotation = 0;
				// For the explosion frames, the shell shifts right by a quarter of the monster's
				// width and up by half its height, with rotation reset.
				setX(getX() + monster.getFrameWidth() / 4);
				setY(getY() - monster.getFrameHeight() / 2);
			}
		}
	}
}
