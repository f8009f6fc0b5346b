/*
 * Lets a drag move the battle map. onScroll takes the scroll distance from the mapOffsetX and
 * mapOffsetY fields shared with BattleMapView, then clamps each offset to a range built from the
 * zoom scale, the pivot, mapScale and the grid size. The other gesture callbacks do nothing and
 * return false.
 */
package com.velrovo.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velrovo.control.render.GameConfig;

public final class MapGestureListener implements GestureDetector.OnGestureListener {
	
	BattleMapView game;
	
	public MapGestureListener(final BattleMapView game) {
		this.game = game;
	}
	
	public final boolean onDown(final MotionEvent event) {
		return false;
	}
	
	public final boolean onFling(final MotionEvent start, final MotionEvent end,
			final float velocityX, final float velocityY) {
		return false;
	}

	public final void onLongPress(final MotionEvent event) {
	}

	// 拖动地图，并把偏移量限制在地图边界之内
	public final boolean onScroll(final MotionEvent start,
			final MotionEvent end, final float distanceX, final float distanceY) {
		// The distance is the previous position minus the current one, so subtracting it moves the
		// map along with the finger.
		game.mapOffsetX = game.mapOffsetX - distanceX;
		game.mapOffsetY = game.mapOffsetY - distanceY;
		// At this upper bound, the screen's left edge shows map x 0, by the same conversion the
		// spawn threads use. At scale 1 the bound is 0.
		if (game.mapOffsetX > -(game.pivotX * (1.0f - game.getScale()) / game.getScale())) {
			game.mapOffsetX = -(game.pivotX * (1.0f - game.getScale()) / game.getScale());
		} else if (game.mapOffsetX < -((game.getColCount() * 80 * game.mapScale - GameConfig.screenWidth)
				/ game.mapScale + game.pivotX * (1.0f - game.getScale()) / game.getScale())) {
			// At this lower bound, the right edge of the colCount*80 wide map meets the screen's
			// right edge. For example, at scale 1 and mapScale 1, 20 columns and an 800 px screen
			// give -(1600-800) = -800.
			game.mapOffsetX = -((game.getColCount() * 80 * game.mapScale - GameConfig.screenWidth) / game.mapScale + game.pivotX
					* (1.0f - game.getScale()) / game.getScale());

		}
		// The vertical bounds follow the same rules, using rowCount and screenHeight.
		if (game.mapOffsetY > -(game.pivotY * (1.0f - game.getScale()) / game.getScale())) {
			game.mapOffsetY = -(game.pivotY * (1.0f - game.getScale()) / game.getScale());
		} else if (game.mapOffsetY < -((game.getRowCount() * 80 * game.mapScale - GameConfig.screenHeight)/ game.mapScale 
						+ game.pivotY * (1.0f - game.getScale()) / game.getScale())) {
			game.mapOffsetY = -((game.getRowCount() * 80  * game.mapScale - GameConfig.screenHeight)/ game.mapScale + game.pivotY
					* (1.0f - game.getScale()) / game.getScale());
		}
		return false;
	}

	public final void onShowPress(final MotionEvent event) {
	}

	public final boolean onSingleTapUp(final MotionEvent event) {
		return false;
	}
}
