/*
 * A falling skill effect launched by a monster. It rises from beside the owner until it is above
 * the screen, then drops onto either the owner's current target or a random tile in the first half
 * of the owner's path. On landing it damages the target or spawns three type-15 monsters on that
 * tile. It removes itself early when the owner leaves the enemy list or, in follow mode, when the
 * target leaves the sprite list.
 */
package com.velrovo.creature;

import com.velrovo.game.GameBitmaps;
import com.velrovo.game.effect.AnimatedSprite;
import com.velrovo.view.BattleMapView;

import java.util.Random;

public final class Drop extends AnimatedSprite {

	private Monster owner;
	private boolean followOwner;
	private int damage;

	// 0 = rising off the top of the screen
	// 1 = falling onto the target
	private int phase = 0;
	/**
	 * Pixels moved on each onMove, upward in phase 0 and downward in phase 1.
	 */
	private float speed3 = 30;
	private int pathIndex = 0;

	public Drop(BattleMapView world, Monster owner, boolean followOwner, int damage) {
		super(world, null, null);

		this.owner = owner;
		this.followOwner = followOwner;
		this.damage = damage;

		frameBitmaps = GameBitmaps.monsterSkills[4];
		for (int i = 0; i < frameBitmaps.length; i++) {
			if (frameBitmaps[i] != null)
				frameCount++;
		}

		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();

		// Starts the drop 10 pixels in from the owner's edge on the side that facing selects.
		if (owner.facing == 0) {
			setX(owner.getX() + owner.getFrameHeight() - 10);
		} else {
			setX(owner.getX() + 10);
		}
		setY(owner.getY());

		// Picks the landing tile from the first half of the path, so a path of 9 points gives an
		// index from 0 to 3.
		pathIndex = new Random().nextInt(owner.getPath().length / 2);

		startThread();// start animation
	}

	@Override
	public final void advanceFrame() {}

	@Override
	public final void onMove() {
		super.onMove();

		if (view.getEnemies().indexOf(owner) == -1) {
			removeProjectile();
		}
		else if (followOwner &&
				view.getSprites().indexOf(owner.getTarget()) == -1) {
			removeProjectile();
		}
		else {

			switch (phase) {
			case 0:
				setY(getY() - speed3);
				if (getY() < 0) {
					phase = 1;
				}
				break;
			case 1:
				if (followOwner) {
					setX(owner.getTarget().getX());
					setY(getY() + speed3);
					if (getY() >= owner.getTarget().getY() + (owner.getTarget().getImageHeight() - frameHeight) / 2) {
						setY(owner.getTarget().getY() + (owner.getTarget().getImageHeight() - frameHeight) / 2);
						arrive();
					}
				}
				else {
					// Path entries are tile columns and rows and 80 is the tile size, so the drop
					// is centred in its tile; column 3 with a 40-pixel frame gives x = 260.
					setX(owner.getPath()[pathIndex][0] * 80 + (80 - frameWidth) / 2);
					setY(getY() + speed3);
					if (getY() >= owner.getPath()[pathIndex][1] * 80 + (80 - frameHeight) / 2) {
						setY(owner.getPath()[pathIndex][1] * 80 + (80 - frameHeight) / 2);
						arrive();
					}
				}
				break;
			}
		}
	}

	private void arrive() {
		if (view.getEnemies().indexOf(owner) == -1) {
			removeProjectile();
		}
		else {
			view.activity.getSoundManager().play(39);

			if (followOwner && view.getSprites().indexOf(owner.getTarget()) != -1) {
				if (!owner.getTarget().isDead()) {
					owner.getTarget().flash();
					int newHealth = owner.getTarget().getHealth() - damage;
					if (newHealth > 0) {
						owner.getTarget().setHealth(newHealth);
					} else {
						owner.getTarget().die();
						owner.setHasTarget(false);
					}
				}
			}
			else {
				// Non-follow drops, and follow drops whose target has already left the sprites,
				// spawn three monsters on the landing tile.
				for (int i = 0; i < 3; i ++) {
					Monster monster = new Monster(view, 15, owner.path);
					monster.setPathIndex(pathIndex);
					monster.setColumn(monster.path[monster.pathIndex][0]);
					monster.setRow(monster.path[monster.pathIndex][1]);
					float startX = monster.getColumn() * 80;
					monster.setX(startX);
					float startY = monster.getRow() * 80;
					monster.setY(startY);
					view.getEnemies().add(monster);
				}
			}
			removeProjectile();
		}
	}

}
