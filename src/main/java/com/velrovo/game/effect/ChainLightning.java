/*
 * One link of a lightning chain: a bolt from a start point to a monster, stretched to that
 * distance, which damages the monster when its animation reaches the last frame. While depth is
 * above zero, the constructor picks the first living, not yet hit monster within one frame width
 * of the target. It adds that monster to the shared hit list and queues a new link from this
 * target's centre with depth one lower. All links of one chain share the same hitList.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.tower.Tower;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChainLightning extends AnimatedSprite {
	float scale = 1.0f;
	float damage;

	CopyOnWriteArrayList hitList;

	private int depth = 0;

	public ChainLightning(BattleMapView gameView, Tower cm, Monster m,
			float startPos[], int depth2, CopyOnWriteArrayList hitList2,
			float damage2) {
		super(gameView, cm, m);

		depth = depth2;
		damage = damage2;

		setFrameTime(120);
		setSpeed(40.0f);

		setX(startPos[0]);
		setY(startPos[1]);

		rotation = angleBetween(getX(), getY() + frameHeight / 2, m.getX()
				+ m.getFrameWidth() / 2, m.getY() + m.getFrameHeight() / 2);
		bitmapIndex = 0;

		// scale the bolt so it reaches the monster
		float diffX = m.getX() + m.getFrameWidth() / 2 - getX();
		float diffY = m.getY() + m.getFrameHeight() / 2 - getY();
		double distance = Math.sqrt(diffX * diffX + diffY * diffY);
		// Frame width times scale equals the distance: a 200-unit gap with a 50-wide frame gives
		// scale 4.
		scale = (float) distance / getFrameWidth();

		hitList = hitList2;

		// only the next bounce gets the reduced damage
		if (!view.activity.getBoughtSkills()[3][4]) {
			cm.getLevel();
			// With 50 damage, this link deals 50 and passes 45 on; the next link deals 45 and
			// passes 40.5.
			damage2 -= damage2 / 10.0f;
		}
		

		if (depth > 0) {
			CopyOnWriteArrayList enemies = view.getEnemies();
			Iterator itEnemy = enemies.iterator();
			while (itEnemy.hasNext()) {
				Monster next = (Monster) itEnemy.next();

				// find a nearby monster to bounce to
				float diffX2 = next.getX() + next.getFrameWidth() / 2
						- (m.getX() + m.getFrameWidth() / 2);
				float diffY2 = next.getY() + next.getFrameHeight() / 2
						- (m.getY() + m.getFrameHeight() / 2);
				float distance2 = (float) Math.sqrt(diffX2 * diffX2 + diffY2
						* diffY2);

				// The bounce range is this bolt's frame width, and the current target is excluded.
				if (distance2 <= getFrameWidth() && !next.isDead() && next != m) {
					boolean found = false;

					Iterator itTarget = hitList2.iterator();
					while (itTarget.hasNext()) {
						Monster next2 = (Monster) itTarget.next();

						if (next == next2) {
							found = true;
							break;
						}
					}

					// if not found, then this is our target
					if (!found) {
						hitList.add(next);

						// bounce
						CopyOnWriteArrayList as=view.getProjectiles();
						as.add(new ChainLightning(view, cm,
								next,
								new float[] { m.getX() + m.getFrameWidth() / 2,
										m.getY() + m.getFrameHeight() / 2 },
								depth - 1, hitList, damage2));
						// Only the first eligible monster is taken, so each link spawns at most
						// one further link.
						break;
					}

				}

			}
		} else {
			// Once the chain reaches depth 0, the shared list is emptied during construction,
			// before any link has dealt damage.
			hitList.clear();
		}
	}

	@Override
	public final void advanceFrame() {
		if (view.getUnits().indexOf(tower) == -1) {
			removeProjectile();
		} else {
			bitmapIndex = (bitmapIndex + 1) % frameCount;
			// Damage lands once, on the tick that reaches the last frame, and the link is removed
			// on that tick even if the tower or monster is gone.
			if (bitmapIndex == frameCount - 1) {
				if (view.getUnits().indexOf(tower) != -1
						&& view.getEnemies().indexOf(monster) != -1) {
					if (damage == tower.getMaxDamage()) {
						monster.setShowingBurstEffect(true);
					}
					// damage is a float and the result is truncated: 45.9 damage on 100 health
					// leaves 54.
					int health = (int) (monster.getHealth() - damage);
					monster.setFrozen(true);
					if (health > 0) {
						monster.setHealth(health);
					} else {
						monster.die();
					}
				}
				removeProjectile();
			}
		}
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint p) {
		canvas.save();
		// Scaling and rotating about the left-middle point keep the bitmap's start at the start
		// point while it stretches toward the monster.
		canvas.scale(scale, scale, getX() + x, getY() + getFrameHeight() / 2 + y);
		canvas.rotate(rotation, getX() + x, getY() + getFrameHeight() / 2 + y);
		canvas.drawBitmap(frameBitmaps[bitmapIndex], getX() + x, getY() + y, p);
		canvas.restore();
	}
}
