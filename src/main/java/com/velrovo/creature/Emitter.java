/*
 * A spawner effect placed on its owner monster. While the 2000 ms cooldown runs down it loops the
 * first three frames, then it plays through all frames. On reaching the last frame it adds three
 * type-9 monsters that copy the owner's path position, step state, speed and coordinates, and then
 * removes itself.
 */
package com.velrovo.creature;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.game.GameBitmaps;
import com.velrovo.game.effect.AnimatedSprite;
import com.velrovo.view.BattleMapView;

public final class Emitter extends AnimatedSprite {

	Monster owner;
	int cooldown = 2000;

	public Emitter(BattleMapView world, Monster owner) {
		super(world, null, null);
		this.owner = owner;

		frameBitmaps = GameBitmaps.monsterSkills[1];
		// frameCount counts only the non-null entries, and frame 0 sets the size used for every
		// frame.
		for (int i = 0; i < frameBitmaps.length; i++) {
			if (frameBitmaps[i] != null)
				frameCount++;
		}

		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();

		setX(owner.getX());
		setY(owner.getY());

		startThread();// start animation
	}

	@Override
	public final void advanceFrame() {
		if (cooldown > 0) {
			// The cooldown drops by the frame time on each frame, so a 100 ms frame time keeps the
			// short loop going for 20 frames.
			cooldown -= getFrameTime();
            bitmapIndex = (bitmapIndex + 1) % 3;
		} else {
            bitmapIndex = (bitmapIndex + 1) % frameCount;
		}

        if(bitmapIndex == frameCount - 1) {
			for (int i = 0; i < 3; i++) {
				Monster spawn = new Monster(view, 9, owner.getPath());
				spawn.pathIndex = owner.pathIndex;
				spawn.stepLength = owner.stepLength;
				spawn.facing = owner.facing;
				spawn.setSpeed(owner.getSpeed());
				spawn.stepState = owner.stepState;
				spawn.stepRemaining = owner.stepRemaining;
				spawn.offsetX = owner.offsetX;
				spawn.offsetY = owner.offsetY;
				spawn.angleStep = owner.angleStep;
				spawn.setX(owner.getX());
				spawn.setY(owner.getY());
				view.getEnemies().add(spawn);
			}
			removeProjectile();
		}
	}

	@Override
	public final void draw(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		super.draw(canvas, offsetX, offsetY, paint);
	}

}
