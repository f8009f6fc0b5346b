/*
 * An explosion placed at a monster's feet. On creation it plays sound 39 and freezes and damages
 * every living monster within 50 units; it then plays its frames once and removes itself.
 */
package com.velrovo.game.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.creature.Monster;
import com.velrovo.game.GameBitmaps;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AreaBlast extends AnimatedSprite {
	public AreaBlast(BattleMapView gameView, Monster m, int damage) {
		super(gameView, null, m);
		setFrameTime(120);

		// the first frame is skipped
		frameBitmaps=new Bitmap[GameBitmaps.bulletFrames[3][0].length-1];
		for(int i=1;i<GameBitmaps.bulletFrames[3][0].length;i++){
			frameBitmaps[i-1]=GameBitmaps.bulletFrames[3][0][i];
		}		

		for (int i = 0; i < frameBitmaps.length; i++) {
			if (frameBitmaps[i] != null)
				frameCount++;
		}
		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();
		
		
		// Centred on the monster and bottom-aligned with it: a 64-wide monster with a 32-wide
		// blast gives an x offset of 16.
		setX(m.getX() + (m.getFrameWidth() - frameWidth) / 2);
		setY(m.getY() + m.getFrameHeight() - frameHeight);

		startThread();
		
		view.activity.getSoundManager().play(39);
		
		// damage nearby monsters
		CopyOnWriteArrayList enemies = view.getEnemies();
		Iterator itEnemy = enemies.iterator();
		while (itEnemy.hasNext()) {
			Monster next = (Monster) itEnemy.next();
			
			float diffX = Math.abs(next.getX() + next.getFrameWidth() / 2)
					- Math.abs(getX() + getFrameWidth() / 2);
			float diffY = Math.abs(next.getY() + next.getFrameHeight() / 2)
					- Math.abs(getY() + getFrameHeight() / 2);
			double distance = Math.sqrt(diffX * diffX + diffY * diffY);

			if (!next.isDead() && distance <= 50) {
				int health = next.getHealth() - damage;
				next.setFrozen(true);
				// A hit that leaves 0 or less health calls die() instead of setting the health.
				if (health > 0) {
					next.setHealth(health);
				} else {
					next.die();
				}
			}
		}
	}

	@Override
	public final void advanceFrame() {
		// Plays once: with 5 frames the index climbs 1, 2, 3, 4, and removeProjectile() runs when
		// it reaches 4.
		bitmapIndex = (bitmapIndex + 1) % frameCount;
		if (bitmapIndex >= frameCount - 1) {
			removeProjectile();
		}
	}

	@Override
	public final void draw(Canvas canvas, float x, float y, Paint p) {
		super.draw(canvas, x, y, p);
	}
}
