/*
 * Icon that fades out over a tower after each rally tap. Each draw paints it at the current alpha
 * and lowers alpha by 25. Once alpha falls to 100 or below, it removes itself from the owner's
 * rallyEffects.
 */
package com.velrovo.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.game.GameBitmaps;

final class RallyEffect
{
	final Tower owner;
	private int alpha = 255;
	private float x;
	private float y;

	RallyEffect(Tower tower)
	{
		owner = tower;
		alpha = 255;
		x = tower.getX() + ((tower.width - GameBitmaps.monsterSkills[6][1].getWidth()) / 2);
		y = tower.getY() + (tower.height - GameBitmaps.monsterSkills[6][1].getHeight());
	}

	final void draw(Canvas canvas , float globalShiftX , float globalShiftY )
	{
		canvas.save();

		// fades out, removed once faint enough
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(GameBitmaps.monsterSkills[6][1], x + globalShiftX, y + globalShiftY, paint);
		// Alpha runs 255, 230 and so on down to 105, so the icon is drawn seven times. The seventh
		// draw leaves alpha at 80, which triggers removal.
		alpha -= 25;

		if(alpha <= 100)
		{
			owner.rallyEffects.remove(this);
		}

		canvas.restore();
	}
}
