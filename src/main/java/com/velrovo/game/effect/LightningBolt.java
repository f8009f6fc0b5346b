/*
 * A tower's lightning bolt, drawn from beside the tower to a monster and stretched to reach it,
 * which deals the tower's getSlot() value when its animation reaches the last frame. At
 * construction it also starts a chain: the first living monster within one frame width of the
 * target gets the first ChainLightning link. That link has depth chainLength and a hit list that
 * already holds both monsters.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.tower.Tower;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LightningBolt extends AnimatedSprite {
	float scale = 1.0f;

	/**
	 * Shared with every ChainLightning link spawned from this bolt: the links add to it, and a
	 * depth-0 link clears it.
	 */
	CopyOnWriteArrayList chainedTargets = new CopyOnWriteArrayList();
	
	private int chainLength = 2;
	int damage;
	

	public LightningBolt(BattleMapView gameView, Tower cm, Monster m) {
		super(gameView, cm, m);

		setFrameTime(120);
		setSpeed(40.0f);

		// The start is 5 units right of the tower's horizontal centre, at the tower's y.
		setX(tower.getX() + tower.getFrameWidth() / 2 + 5);
		setY(tower.getY());
		rotation = angleBetween(getX(), getY() + frameHeight / 2, m.getX()
				+ m.getFrameWidth() / 2, m.getY() + m.getFrameHeight() / 2);
		bitmapIndex = 0;

		// scale the bolt so it reaches the monster
		float diffX = m.getX() + m.getFrameWidth() / 2 - getX();
		float diffY = m.getY() + m.getFrameHeight() / 2 - getY();
		double distance = Math.sqrt(diffX * diffX + diffY * diffY);
		scale = (float) distance / getFrameWidth();

		damage = cm.getSlot();

		// find the first monster that it will bounce to
		CopyOnWriteArrayList enemies = gameView.getEnemies();
		Iterator itEnemy = enemies.iterator();
		while (itEnemy.hasNext()) {
			Monster next = (Monster) itEnemy.next();

			float diffX2 = next.getX() + next.getFrameWidth() / 2
					- (m.getX() + m.getFrameWidth() / 2);
			float diffY2 = next.getY() + next.getFrameHeight() / 2
					- (m.getY() + m.getFrameHeight() / 2);
			float distance2 = (float) Math.sqrt(diffX2 * diffX2 + diffY2 * diffY2);

			if (distance2 <= getFrameWidth() && !next.isDead() && next != m) {
				// Both the target and the first bounce are recorded before the link is built, so
				// later links skip them.
				chainedTargets.add(m);
				chainedTargets.add(next);

				// bounce（chainlightning）
				cm.getLevel();
				// With chainLength 2 the chain can reach three monsters beyond the target, through
				// links of depth 2, 1 and 0.
				gameView.getProjectiles().add(
						new ChainLightning(gameView, cm, next, new float[] {
								m.getX() + m.getFrameWidth() / 2,
								m.getY() + m.getFrameHeight() / 2 }, chainLength,
								chainedTargets, damage));
				break;
			}
		}
	}

	@Override
	public final void advanceFrame() {
		if (view.getUnits().indexOf(tower) == -1) {
			removeProjectile();
		} else {
			bitmapIndex = (bitmapIndex + 1) % frameCount;
			if (bitmapIndex == frameCount - 1) {
				if (view.getUnits().indexOf(tower) != -1
						&& view.getEnemies().indexOf(monster) != -1) {
					// The burst effect shows only when the slot value equals the tower's maximum
					// damage.
					if (damage == tower.getMaxDamage()) {
						monster.setShowingBurstEffect(true);
					}

					int health = monster.getHealth() - damage;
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
		canvas.scale(scale, scale, getX() + x, getY() + getFrameHeight() / 2 + y);
		canvas.rotate(rotation, getX() + x, getY() + getFrameHeight() / 2 + y);
		canvas.drawBitmap(frameBitmaps[bitmapIndex], getX() + x, getY() + y, p);
		canvas.restore();
	}
}
