/*
 * A shot from a monster at the minion unit. It moves in a straight line toward the unit's centre
 * in fixed steps, using a damage value rolled once at construction. On arrival it applies that
 * damage only if the unit is still among the view's sprites, the monster is still an enemy and the
 * unit is alive. It then removes itself whether or not it hit.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.spawn.Tower;
import com.velrovo.creature.Monster;
import com.velrovo.game.GameBitmaps;
import com.velrovo.view.BattleMapView;

import java.util.Random;

public final class ArrowShot extends AnimatedSprite {
	private Monster targetCell;
	private Tower minion;
	private int level;
	private int damage;

	public ArrowShot(BattleMapView gameView, int level2, Monster m, Tower p) {
		super(gameView, null, null);

		targetCell = m;
		minion = p;
		level = level2;

		setFrameTime(60);
		setSpeed(60.0f);

		frameBitmaps = GameBitmaps.monsterBullets[level];
		for (int i = 0; i < frameBitmaps.length; i++) {
			if (frameBitmaps[i] != null)
				frameCount++;
		}
		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();

		// The start side follows the monster's facing: with facing 0 the shot's right edge sits at
		// the monster's centre, otherwise its left edge does.
		if (m.facing == 0) {
			setX(m.getX() + m.getFrameWidth() / 2 - frameWidth);
		} else {
			setX(m.getX() + m.getFrameWidth() / 2);
		}

		setY(m.getY() + m.getFrameHeight() / 2 - frameHeight / 2);

		rotation = angleBetween(getX() + getFrameWidth() / 2,
				getY() + getFrameHeight() / 2, p.getX() + p.getImageWidth() / 2,
				p.getY() + p.getImageHeight() / 2);

		float diffX = p.getX() + p.getImageWidth() / 2 - (getX() + getFrameWidth() / 2);
		float diffY = p.getY() + p.getImageHeight() / 2
				- (getY() + getFrameHeight() / 2);

		// Gives about one step per 10 units of distance: a 250-unit gap gives 25 steps, each
		// adding diffX/25 and diffY/25.
		steps = (int) Math.sqrt((diffX * diffX + diffY * diffY)) / 10;

		velocityX = diffX / steps;
		velocityY = diffY / steps;

		// roll the damage
		Random rand = new Random();
		// Uniform roll in [damageMin, damageMax] minus the minion's defense. Range 10..20 with defense
		// 4 gives 6..16.
		damage = rand.nextInt(m.getDamageMax() - m.getDamageMin() + 1)
				+ m.getDamageMin();
		damage -= p.getDefense();

		startThread();
	}

	@Override
	public final void advanceFrame() {
		bitmapIndex = (bitmapIndex + 1) % frameCount;
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint p) {
		super.draw(canvas, x, y, p);
	}

	@Override
	public final void onMove() {

		super.onMove();

		if (steps > 0) {
			posX += velocityX;
			posY += velocityY;

			steps--;
		}

		if (steps == 0) {
			// If the unit has left the view's sprites, the shot disappears without sound or
			// damage.
			if (view.getSprites().indexOf(minion) == -1) {
				removeProjectile();
			} else {
				if (level == 0) {
					view.activity.getSoundManager().play(34);
				}

				if (view.getSprites().indexOf(minion) != -1
						&& view.getEnemies().indexOf(targetCell) != -1
						&& !minion.isDead()) {

					minion.flash();

					if (damage <= 0) {

						// it's a miss
						minion.setShowUpgradeIcon(true);

					} else {
						// Adding the defense back recovers the raw roll, so this holds only when
						// the roll was the monster's maximum damage.
						if (damage + minion.getDefense() == targetCell
								.getDamageMax()) {
							minion.setShowSellIcon(true);
						}

						// check if dead
						int health = minion.getHealth() - damage;
						if (health > 0) {
							minion.setHealth(health);
						} else {
							minion.die();
						}
					}
				}

				// Removal follows every branch, so each shot applies damage at most once.
				removeProjectile();
			}
		}
	}
}
