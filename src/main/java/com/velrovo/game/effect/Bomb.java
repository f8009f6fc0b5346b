/*
 * A bomb dropped by a mine tower onto a monster. It starts 200 pixels above the monster and falls
 * for ten moves, then switches to its explosion frame. If the mine, the monster and its life all
 * remain, it deals randomised damage and freezes and poisons the monster. It draws from the shared
 * bullet frames and does not move while the mine is at level 4.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.game.GameBitmaps;
import com.velrovo.creature.Monster;
import com.velrovo.tower.MineTower;
import com.velrovo.view.BattleMapView;

import java.util.Random;

public final class Bomb extends AnimatedSprite {

    boolean exploded = false;

	MineTower mine;

	public Bomb(BattleMapView world, MineTower mine, Monster monster) {
		super(world, mine, monster);

		this.mine = mine;
        setFrameTime(60);
        setSpeed(60.0F);
		setX(monster.getX() + 5);
        setY(monster.getY() - 200);

        steps = 10;
        if (steps <= 0) {
            exploded = true;
        }
        else {
            velocityX = 0 / (float)steps;
            // 200 pixels over 10 steps gives 20 pixels per step, so the bomb lands at the
            // monster's starting y.
            velocityY = 200 / (float)steps;
        }
	}

    @Override
    public final void advanceFrame() {
        super.advanceFrame();
        if(exploded) {
            bitmapIndex = 1;
            bitmapIndex = (bitmapIndex + 1) % frameCount;
            if(bitmapIndex >= 2) removeProjectile();
        }else bitmapIndex = 0;
    }

    @Override
    public final void draw(Canvas canvas, float offsetX, float offsetY, Paint paint) {
        canvas.save();
        canvas.drawBitmap(GameBitmaps.bulletFrames[1][0][bitmapIndex], getX() + offsetX, getY()
                + offsetY, paint);
        canvas.restore();
    }

	@Override
	public final void onMove() {

		if (mine.getLevel() == 4)
			return;

        super.onMove();

        posX += velocityX;
        posY += velocityY;
        steps--;
        if (steps == 0) {
            velocityX = 0;
            velocityY = 0;

            if (view.getEnemies().indexOf(monster) == -1) {
                removeProjectile();
            }
            else if (monster.isDead()) {
                removeProjectile();
            }
            else {
                // Shifts the image up and left so the explosion frame sits over the landing point.
                setX(getX() - 10);
                setY(getY() - 20);


				exploded = true;
				bitmapIndex = 1;

				// check if tower is dead
				if (view.getUnits().indexOf(mine) == -1)
					removeProjectile();
				// check if monster is still there
				else if (view.getEnemies().indexOf(monster) == -1)
					removeProjectile();
				// check if monster is still alive
				else if (monster.isDead())
					removeProjectile();
				else {

					if (mine.getLevel() != 4) {
						view.activity.getSoundManager().play(34);
					}

					Random rand = new Random();
					// Base damage is 11 to 15 plus 5 per mine level, so level 2 with a roll of 3
					// gives 24; one bought skill doubles it with a 20% chance, and defence is
					// subtracted unless another skill is bought.
					int damage = rand.nextInt(5) + 11;
					damage += mine.getLevel() * 5;

					if (view.activity.getBoughtSkills()[0][4]
							&& new Random().nextInt(100) < 20) {
						damage *= 2;
					}

					if (!view.activity.getBoughtSkills()[0][2])
						damage -= monster.getDefenseMin();



					if (mine.getLevel() >= 14) {
						monster.setShowingBurstEffect(true);
					}
					// Freezing and poisoning apply even when the damage works out to zero or less.
					monster.setFrozen(true);
					monster.setPoisoned(true, 10);

					mine.getLevel();
					if (damage <= 0) {
						// do no damage
						monster.setShowingHitEffect(true);
					} else {
						int newHealth = monster.getHealth() - damage;
						if (newHealth > 0) {
							mine.getLevel();
							monster.setHealth(newHealth);
						} else
							monster.die();
					}
				}
			}
		}
	}

}
