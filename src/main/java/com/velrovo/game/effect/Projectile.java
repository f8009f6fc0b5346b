/*
 * A tower's bullet aimed at a monster. The constructor places it at the tower's centre, turns it
 * toward the target, splits the distance into steps of about 10 pixels and rolls the damage once.
 * Each move then advances one step. When the steps run out it plays a hit sound and, if the tower,
 * the target and its life remain, it freezes the target and applies the damage; then it removes
 * itself.
 */
package com.velrovo.game.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.game.GameBitmaps;
import com.velrovo.creature.Monster;
import com.velrovo.spawn.Tower;
import com.velrovo.view.BattleMapView;

import java.util.Random;

public final class Projectile extends AnimatedSprite {

	private Monster target;
	private Tower owner;
	private int sfxPlayed;
	private int damage;

	public Projectile(BattleMapView world, Tower owner, Monster target) {
		super(world, null, null);

		this.target = target;
		this.owner = owner;
		sfxPlayed = 0;
		setFrameTime(60);
		setSpeed(60.0F);

		frameBitmaps = GameBitmaps.bulletTrails[0];
		for (int i = 0; i < frameBitmaps.length; i++) {
			if (frameBitmaps[i] != null) frameCount++;
		}

		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();

        // calculate initial position of projectile
        if (target.facing == 0) setX(owner.getX() + owner.getImageWidth() / 2 - frameWidth);
        else setX(owner.getX() + owner.getImageWidth() / 2);
        setY(owner.getY() + owner.getImageHeight() / 2 - frameHeight / 2);

        // calculate angle
        rotation = angleBetween(getX() + getFrameWidth() / 2, getY() + getFrameHeight() / 2, target.getX()
                + target.getFrameWidth() / 2, target.getY() + target.getFrameHeight() / 2);

				// determine distance and step
                float distanceX = (target.getX() + target.getFrameWidth() / 2) - (getX() + getFrameWidth() / 2);
				float distanceY = (target.getY() + target.getFrameHeight() / 2) - (getY() + getFrameHeight() / 2);
				double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
				// The int cast comes before the division, so a distance of 157.8 gives 15 steps,
				// and a horizontal gap of 90 then moves 6 pixels per step.
				steps = (int)distance / 10;
				velocityX = distanceX / steps;
				velocityY = distanceY / steps;

		// determine damage
		Random rand = new Random();
		// Uniform roll from minimum to maximum damage inclusive, doubled with a 30% chance when
		// the skill is bought, then reduced by the target's minimum defence at firing time.
		damage = rand.nextInt(owner.getMaxDamage() - owner.getMinDamage() + 1)
				+ owner.getMinDamage();
		if (world.activity.getBoughtSkills()[5][4] && new Random().nextInt(100) < 30) {
			damage *= 2;
		}
		damage -= target.getDefenseMin();

		startThread();
	}

	@Override
	public final void advanceFrame() {
		bitmapIndex = (bitmapIndex + 1) % frameCount;
	}

	@Override
	public final void draw(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		super.draw(canvas, offsetX, offsetY, paint);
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
            if (view.getEnemies().indexOf(target) == -1) removeProjectile();
            else {
                if (sfxPlayed == 0) view.activity.getSoundManager().play(34);

                // projectile is done moving
                if (view.getSprites().indexOf(owner) == -1) ;
                else if (view.getEnemies().indexOf(target) == -1) ;
                else if (target.isDead()) ;
                else {
                    // The target is frozen even when the damage is zero or less.
                    target.setFrozen(true);
                    // Damage already has defence subtracted, so adding defence back in the branch
                    // below recovers the raw roll; only an undoubled maximum roll shows the burst
                    // effect, for example max 20 with defence 4 gives damage 16.
                    if(damage <= 0) {
                        // do no damage
                        target.setShowingHitEffect(true);
                    } else {
                        // do some damage
                        if (damage + target.getDefenseMin() == owner.getMaxDamage()) {
                            // critical hit
                            target.setShowingBurstEffect(true);
                        }
                        int newHealth = target.getHealth() - damage;
                        if (newHealth > 0) target.setHealth(newHealth);
                        else target.die();
                    }
                }
                removeProjectile();
            }
        }
    }
}
