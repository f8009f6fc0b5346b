/*
 * Icon spawned on each sell tap. Each draw grows the icon by 0.2, lifts it 10 px, scales it about
 * its own centre and draws it. It removes itself from the owner's sellEffects once its scale
 * reaches 1.
 */
package com.velrovo.tower;

import android.graphics.Canvas;

import com.velrovo.game.GameBitmaps;

final class SellEffect
{
	final Tower owner;
	private float scale = 0;
	private float x;
	private float y;

	SellEffect(Tower tower)
	{
		owner = tower;
		scale = 0;
		x = tower.getX() + ((tower.width - GameBitmaps.monsterSkills[5][1].getWidth()) / 2);
		y = tower.getY() + ((tower.height - GameBitmaps.monsterSkills[5][1].getHeight()) / 2);
	}

	final void draw(Canvas canvas , float globalShiftX , float globalShiftY )
	{
		// The save and restore pair keeps the canvas scale from leaking into later drawing.
		canvas.save();
		// grows while rising, removed once at full size
		scale += 0.2f;
		y -= 10;
		canvas.scale(scale, scale, x + (GameBitmaps.monsterSkills[5][1].getWidth() / 2) + globalShiftX,
				y + (GameBitmaps.monsterSkills[5][1].getHeight() / 2) + globalShiftY);
		canvas.drawBitmap(GameBitmaps.monsterSkills[5][1], x + globalShiftX, y + globalShiftY, null);

		if(scale >= 1)
		{
			owner.sellEffects.remove(this);
		}

		canvas.restore();
	}
}
