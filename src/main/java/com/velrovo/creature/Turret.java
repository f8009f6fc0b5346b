/*
 * A monster that attacks towers. On each move it either searches the sprite list for a live tower
 * whose centre lies within 100 pixels of its own, or drops a target that has left the list, died
 * or moved out of range. onProjectileHit, given a tower still in the list, fires an ArrowShot
 * whose kind depends on the monster type and plays a matching sound.
 */
package com.velrovo.creature;

import com.velrovo.game.effect.ArrowShot;
import com.velrovo.spawn.Tower;
import com.velrovo.view.BattleMapView;

public final class Turret extends Monster {

	public Turret(BattleMapView world, int type, int[][] pathCoords) {
		super(world, type, pathCoords);
	}

	@Override
	public final void onMove() {
		super.onMove();

		if (isDead())
			return;

		// not engaged, looking for target
		if (!hasTarget) {
			// The loop does not stop at the first match, so when several towers are in range the
			// last one in list order becomes the target.
			for (Tower tower : (java.util.concurrent.CopyOnWriteArrayList<Tower>) world.getSprites()) {
				float x = Math.abs((tower.getX() + tower.getImageWidth() / 2))
						- Math.abs((getX() + getFrameWidth() / 2));
				float y = Math.abs((tower.getY() + tower.getImageHeight() / 2))
						- Math.abs((getY() + getFrameHeight() / 2));
				// Distance between centres; offsets of 60 and 80 give 100, which still counts as
				// in range.
				double z = Math.sqrt(x * x + y * y);
				if (z <= 100 && !tower.isDead()) {
					target = tower;
					setHasTarget(true);
				}
			}
			return;
		}

		// engaged, verify if still in range
		if (world.getSprites().indexOf(target) == -1 || target.isDead()) {
			setHasTarget(false);
			return;
		}
		float x = Math.abs((target.getX() + target.getImageWidth() / 2))
				- Math.abs((getX() + getFrameWidth() / 2));
		float y = Math.abs((target.getY() + target.getImageHeight() / 2))
				- Math.abs((getY() + getFrameHeight() / 2));
		double z = Math.sqrt(x * x + y * y);
		// In range the target is kept as it is: setHasTarget(true) would rewind the attack to
		// frame 0 on every move, so no shot would ever be fired.
		if (z > 100)
			setHasTarget(false);
	}

    @Override
    protected final void onProjectileHit(Tower target) {
        // Only a tower still in the sprite list is shot at, and types other than 24, 29, 33 and 11
        // fire nothing.
        if (world.getSprites().indexOf(target) == -1) {
            ;
        } else {
            // Type 11 uses shot kind 0 and sound 32, while the other three use sound 35 with kinds
            // 1 to 3.
            switch (type) {
                case 24:
                    world.activity.getSoundManager().play(35);
                    world.getProjectiles().add(new ArrowShot(world, 1, this, this.target));
                    break;
                case 29:
                    world.activity.getSoundManager().play(35);
                    world.getProjectiles().add(new ArrowShot(world, 2, this, this.target));
                    break;
                case 33:
                    world.activity.getSoundManager().play(35);
                    world.getProjectiles().add(new ArrowShot(world, 3, this, this.target));
                    break;
                case 11:
                    world.activity.getSoundManager().play(32);
                    world.getProjectiles().add(new ArrowShot(world, 0, this, this.target));
                    break;
            }
        }
    }
}
