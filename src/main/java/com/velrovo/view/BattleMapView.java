/*
 * Runs one tower-defence battle on a tile map. The constructor loads the level's tiles, starting
 * money, lives, waves and route end points from GameTables, builds the HUD buttons and the helper
 * threads, and adds the hero sprite. drawOverlay paints the zoomed and panned map row by row, then
 * the build panel and the unscaled HUD, on every frame. onTouchEvent turns taps into tower builds,
 * skill casts, wave calls, energy refills, speed changes and pinch zoom. Entities live in
 * CopyOnWriteArrayLists so the worker threads and the draw and touch code can iterate them at the
 * same time, and changeState drives the lifecycle through resume, pause and stop.
 */
package com.velrovo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.geometry.ScaledPoint;
import com.velrovo.control.render.BitmapLoader;
import com.velrovo.control.render.GameConfig;
import com.velrovo.control.render.SpriteStyle;
import com.velrovo.control.system.GameView;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.game.CooldownIcon;
import com.velrovo.game.CountdownSprite;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameImages;
import com.velrovo.game.GameSaver;
import com.velrovo.game.GameTables;
import com.velrovo.game.SpeechBubble;
import com.velrovo.game.UpgradeButton;
import com.velrovo.sprite.BulletSpriteFrameThread;
import com.velrovo.sprite.SpriteCheckThread;
import com.velrovo.sprite.SpriteFrameThread;
import com.velrovo.sprite.SpriteMoveThread;
import com.velrovo.sprite.SpriteThread;
import com.velrovo.creature.Monster;
import com.velrovo.effect.Pulse;
import com.velrovo.game.effect.AnimatedSprite;
import com.velrovo.skill.AnimatedEffect;
import com.velrovo.skill.Blast;
import com.velrovo.skill.Fireball;
import com.velrovo.skill.Impact;
import com.velrovo.spawn.BitmapScaler;
import com.velrovo.spawn.Enemy;
import com.velrovo.tower.ArrowTower;
import com.velrovo.tower.FlameTower;
import com.velrovo.tower.MineTower;
import com.velrovo.tower.MultiTower;
import com.velrovo.tower.Tower;
import com.velrovo.tower.TowerCheckThread;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BattleMapView extends GameView {
	/**
	 * money, lives, energy and maxEnergy are static, so every instance shares them; the constructor
	 * resets them for each battle.
	 */
	private static int money;
	/**
	 * Full pixel width of the health bar bitmap at 0.6 scale. drawOverlay draws only the share
	 * energy / maxEnergy of it.
	 */
	public static float hpBarWidth = BitmapScaler.scale(GameImages.healthBar,
			0.6F).getWidth();
	/**
	 * Energy is spent by skill casts and refilled with diamonds in onTouchEvent. The constructor
	 * sets energy and maxEnergy to the same full value, so each battle starts full.
	 */
	public static float energy = 200.0F;
	public static float maxEnergy = 200.0F;
	/**
	 * Top-left corner of the build panel in screen pixels. drawOverlay recomputes it every frame
	 * while previewing and lays the four sideButtons out from it.
	 */
	protected float panelX;
	protected float panelY;
	private int hudTouchX;
	private int hudTouchY;
	int rawTouchX;
	int rawTouchY;
	/**
	 * Grid cell hit by the last ACTION_UP, computed from raw touch coordinates. It is where a
	 * tower is built and where a skill is cast.
	 */
	private int selectedRow;
	private int selectedCol;
	/**
	 * Distance between the two fingers at the first two-pointer move of a pinch. Later moves scale
	 * lastScale by the current distance divided by this.
	 */
	float pinchStartDist;
	/**
	 * 1 means running. In any other state onTouchEvent swallows input and Back does nothing.
	 * changeState is the only code shown that changes it.
	 */
	private int gameState = 1;
	/**
	 * Tutorial tips drawn only on level 0, mode 0. Index 0 is cleared when the build panel opens,
	 * 1 when a skill is cast and 2 when a wave is called.
	 */
	private boolean[] hintFlags = { true, true, true };
	/**
	 * These helper threads are created in the constructor. resume starts them the first time and
	 * only sets flags after that. pause and stop dereference them, so they must exist before
	 * either is called.
	 */
	TowerCheckThread towerCheckThread = null;
	SpriteCheckThread spriteCheckThread = null;
	SpriteMoveThread spriteMoveThread = null;
	SpriteFrameThread spriteFrameThread = null;
	BulletSpriteFrameThread bulletFrameThread = null;
	WaveRunThread waveThread = null;
	GameTimeThread gameTimeThread = null;
	/**
	 * Unlike the other helpers, this thread is started directly by the constructor, and stop
	 * clears only its running flag.
	 */
	com.velrovo.view.SpriteFrameThread regenThread = null;
	private int rowCount = 0;
	private int colCount = 0;
	/**
	 * Cleared on ACTION_DOWN over a build-panel or skill button and set again on ACTION_UP. The
	 * gesture detector receives events only while it is true.
	 */
	private boolean touchEnabled = true;
	public int[][] gridFlags = { { 1, 0, 1 }, { 0, 1, 0 }, { 1, 0, 1 } };

	/**
	 * Scratch point shared by the constructor, drawOverlay and drawHud for layout. Its value holds
	 * only until the next setPosition.
	 */
	ScaledPoint cursor = new ScaledPoint();
	private int levelIndex = 0;
	private static int lives;
	/**
	 * Indexes the starting money and wave tables. Mode 2 locks some towers, and any mode above 0
	 * starts with one life.
	 */
	private int modeIndex = 0;
	/**
	 * Map translation in unscaled map pixels, applied after canvas.scale about the pivot. Pinch
	 * moves clamp it so the map keeps covering the screen.
	 */
	float mapOffsetX = 0.0F;
	float mapOffsetY = 0.0F;
	public float mapScale = 1.0F;
	/**
	 * Upper bound for mapScale: overlayScale, or screenWidth / map width if that is larger.
	 */
	private float maxScale = 1.0F;
	/**
	 * mapScale at the end of the previous gesture. Every ACTION_UP stores it, and a pinch
	 * multiplies it, so zoom continues from where the last pinch stopped.
	 */
	float lastScale = 1.0F;
	/**
	 * True until the first two-finger move of a gesture records the start distance and pivot. It
	 * is reset on ACTION_UP.
	 */
	boolean pinchReady = true;
	/**
	 * Zoom centre in screen pixels, the midpoint of the two fingers. Drawing and every
	 * screen-to-map conversion use it.
	 */
	public float pivotX = 0.0F;
	public float pivotY = 0.0F;
	/**
	 * The raw lists are cast on iteration. enemies holds Monster, units holds Tower, projectiles
	 * holds AnimatedSprite, sprites holds com.velrovo.spawn.Tower including the hero, bullets
	 * holds AnimatedEffect, and floatingTexts holds Pulse. An element of another type throws
	 * ClassCastException in those loops.
	 */
	CopyOnWriteArrayList enemies = new CopyOnWriteArrayList();
	CopyOnWriteArrayList units = new CopyOnWriteArrayList();
	CopyOnWriteArrayList projectiles = new CopyOnWriteArrayList();
	CopyOnWriteArrayList sprites = new CopyOnWriteArrayList();
	CopyOnWriteArrayList bullets = new CopyOnWriteArrayList();
	CopyOnWriteArrayList extras = new CopyOnWriteArrayList();
	CopyOnWriteArrayList floatingTexts = new CopyOnWriteArrayList();
	/**
	 * Distinct final cells of the level's routes, gathered once in the constructor and drawn as
	 * pulsing flags.
	 */
	List pathPoints = new ArrayList();
	/**
	 * One oscillation shared by all flags: state 0 shrinks pulseScale by 0.01 down to 0.9, and
	 * state 1 grows it back to 1.0. It steps once per flag drawn, so two flags make it move twice
	 * per frame.
	 */
	int pulseState = 0;
	float pulseScale = 1.0F;
	/**
	 * Four tower build buttons. Index k builds the tower of case k in the ACTION_UP switch. While
	 * previewing, drawOverlay moves them into a 2 x 2 panel at panelX, panelY.
	 */
	UpgradeButton[] sideButtons = new UpgradeButton[4];
	UpgradeButton refillButton = null;
	/**
	 * Calls the next wave. setSpawning disables it while a wave spawns.
	 */
	UpgradeButton waveButton = null;
	public CooldownIcon[] skillButtons = new CooldownIcon[4];
	/**
	 * -1 means none. It is set on ACTION_DOWN over a ready, affordable skill button and consumed
	 * and reset by the next ACTION_UP.
	 */
	private int selectedSkill = -1;
	public boolean selectionFlag = false;
	public boolean showArrow = false;
	/**
	 * True while the build panel is open over the selected tile.
	 */
	private boolean previewing = false;
	/**
	 * Current build panel scale. onTouchEvent divides by it to hit-test panel buttons, so it must
	 * never be zero.
	 */
	protected float zoomAnim = 0.2F;
	/**
	 * Centre of the build panel in screen pixels. It is the pivot both for the panel zoom and for
	 * the inverse mapping of touches.
	 */
	public float previewCenterX = 0.0F;
	public float previewCenterY = 0.0F;
	/**
	 * Number of waves called so far. setSpawning re-enables the wave button only while it is below
	 * waveTotal.
	 */
	private int waveIndex = 0;
	private int waveTotal = 0;
	private boolean spawning = false;
	/**
	 * CountdownSprite markers at route starts. The first marker's progress sets the early-call
	 * bonus, and the list is cleared whenever a wave is called.
	 */
	private CopyOnWriteArrayList indicators = new CopyOnWriteArrayList();
	private int skill0Uses = 0;
	/**
	 * Counts waves called with the button. Achievement 17 fires on every call once the count
	 * reaches waveTotal.
	 */
	public int callCount = 0;
	public int extraCount = 0;
	private boolean rallyFlag = false;
	private boolean sellFlag = false;
	private boolean finished = false;
	/**
	 * Indexed like skillButtons and skillNames: skill i costs skillCosts[i] energy.
	 */
	private int[] skillCosts = { 100, 50, 150, 100 };

	public final void setWaveIndex(int i) {
		this.waveIndex = i;
	}

	public final int getModeIndex() {
		return this.modeIndex;
	}

	public final CopyOnWriteArrayList getIndicators() {
		return this.indicators;
	}

	public final CopyOnWriteArrayList getFloatingTexts() {
		return this.floatingTexts;
	}

	/**
	 * Returns early once stop has set finished, so a stopped battle cannot restart. Otherwise it
	 * restarts every entity's thread, then sets running and active on each helper thread. It calls
	 * start only when isAlive is false, because Thread.start on a started thread throws
	 * IllegalThreadStateException.
	 */
	@Override
	public final void resume() {
		if (this.finished)
			return;
		super.resume();

		for (final Monster monster : (CopyOnWriteArrayList<Monster>) enemies) {
			monster.startThread();
		}

		for (final com.velrovo.spawn.Tower soldier : (CopyOnWriteArrayList<com.velrovo.spawn.Tower>) sprites) {
			soldier.startThread();
		}

		for (final Tower tower : (CopyOnWriteArrayList<Tower>) units) {
			tower.startThread();
		}

		for (final AnimatedSprite sprite : (CopyOnWriteArrayList<AnimatedSprite>) projectiles) {
			sprite.startThread();
		}

		for (final AnimatedEffect effect : (CopyOnWriteArrayList<AnimatedEffect>) bullets) {
			effect.startThread();
		}

		towerCheckThread.running = true;
		towerCheckThread.active = true;
		if (!towerCheckThread.isAlive()) {
			towerCheckThread.start();
		}

		spriteCheckThread.running = true;
		spriteCheckThread.active = true;
		if (!spriteCheckThread.isAlive()) {
			spriteCheckThread.start();
		}

		spriteMoveThread.running = true;
		spriteMoveThread.active = true;
		if (!spriteMoveThread.isAlive()) {
			spriteMoveThread.start();
		}

		spriteFrameThread.running = true;
		spriteFrameThread.active = true;
		if (!spriteFrameThread.isAlive()) {
			spriteFrameThread.start();
		}

		bulletFrameThread.running = true;
		bulletFrameThread.active = true;
		if (!bulletFrameThread.isAlive()) {
			bulletFrameThread.start();
		}
		waveThread.running = true;
		waveThread.active = true;
		if (!waveThread.isAlive()) {
			waveThread.start();
		}

		gameTimeThread.running = true;
		gameTimeThread.active = true;
		if (!gameTimeThread.isAlive()) {
			gameTimeThread.start();
		}
		activity.playBattleMusic();
	}

	/**
	 * Intentionally empty: all drawing happens in drawOverlay.
	 */
	@Override
	protected final void drawScaled(Canvas c) {
	}

	/**
	 * Adds three soldiers of the given level around x, y at offsets forming a triangle 13 pixels
	 * from that point: (-13, -13), (13, -13) and (0, 13). Skill 1 calls it.
	 */
	public final void spawnSprites(int level, float x, float y) {
		float offsets[][] = {
				{ -13F, -13F }, {
						13F, -13F
				}, {
						0.0F, 13F
				}
		};
		for (int j = 0; j < offsets.length; j++) {

			com.velrovo.spawn.Tower soldier = new com.velrovo.spawn.Tower(this, level,
					new float[] { x, y }, offsets[j]);
			sprites.add(soldier);
		}

	}

	public final void setTouchEnabled(boolean flag) {
		touchEnabled = flag;
	}

	/**
	 * Mirrors resume but clears only active, so the helper threads stay alive and continue when
	 * resume sets active again. It does nothing after stop.
	 */
	@Override
	public final void pause() {
		if (finished)
			return;
		super.pause();
		for (final Monster monster : (CopyOnWriteArrayList<Monster>) enemies) {
			monster.pauseThread();
		}
		for (final com.velrovo.spawn.Tower soldier : (CopyOnWriteArrayList<com.velrovo.spawn.Tower>) sprites) {
			soldier.pauseThread();
		}
		for (Tower tower : (CopyOnWriteArrayList<Tower>) units) {
			tower.pauseThread();
		}
		for (final AnimatedSprite sprite : (CopyOnWriteArrayList<AnimatedSprite>) projectiles) {
			sprite.pauseThread();
		}
		for (final AnimatedEffect effect : (CopyOnWriteArrayList<AnimatedEffect>) bullets) {
			effect.pauseThread();
		}
		towerCheckThread.active = false;
		spriteCheckThread.active = false;
		spriteMoveThread.active = false;
		spriteFrameThread.active = false;
		bulletFrameThread.active = false;
		waveThread.active = false;
		gameTimeThread.active = false;
		activity.pauseBattleMusic();
	}

	/**
	 * Called with true when a wave is called. False re-enables the button only if waves remain;
	 * with waveIndex 5 of waveTotal 5 it stays disabled.
	 */
	public final void setSpawning(boolean flag) {
		spawning = flag;
		if (spawning) {
			waveButton.clearPressed();
			waveButton.setEnabled(false);
		} else if (waveIndex < waveTotal) {
			waveButton.setEnabled(true);
		}
	}

	/**
	 * Sets finished so later pause and resume calls return early. It clears both flags of every
	 * helper thread, which ends them, while regenThread gets only running cleared.
	 */
	@Override
	public final void stop() {
		super.stop();
		finished = true;
		for (final Monster monster : (CopyOnWriteArrayList<Monster>) enemies) {
			monster.stopThread();
		}
		for (final com.velrovo.spawn.Tower soldier : (CopyOnWriteArrayList<com.velrovo.spawn.Tower>) sprites) {
			soldier.stopThread();
		}
		for (Tower tower : (CopyOnWriteArrayList<Tower>) units) {
			tower.stopThread();
		}
		for (final AnimatedSprite sprite : (CopyOnWriteArrayList<AnimatedSprite>) projectiles) {
			sprite.stopThread();
		}
		for (final AnimatedEffect effect : (CopyOnWriteArrayList<AnimatedEffect>) bullets) {
			effect.stopThread();
		}
		towerCheckThread.active = false;
		towerCheckThread.running = false;
		spriteCheckThread.active = false;
		spriteCheckThread.running = false;
		spriteMoveThread.active = false;
		spriteMoveThread.running = false;
		spriteFrameThread.active = false;
		spriteFrameThread.running = false;
		bulletFrameThread.active = false;
		bulletFrameThread.running = false;
		waveThread.active = false;
		waveThread.running = false;
		gameTimeThread.active = false;
		gameTimeThread.running = false;
		regenThread.running = false;
		activity.pauseBattleMusic();
	}

	public final CopyOnWriteArrayList getEnemies() {
		return enemies;
	}

	public final CopyOnWriteArrayList getUnits() {
		return units;
	}

	public final CopyOnWriteArrayList getProjectiles() {
		return projectiles;
	}

	public static int getMoney() {
		return money;
	}

	public static void setMoney(int i) {
		money = i;
	}

	public final void setLives(int i) {
		lives = i;
		// Lives at or below zero end the battle through state 3, even when set from the
		// constructor.
		if (i <= 0) {
			changeState(3);
		}
	}

	public static int getLives() {
		return lives;
	}

	/**
	 * Draws in two spaces. First the map layer, under canvas.scale(mapScale) about the pivot with
	 * every map object shifted by mapOffsetX and mapOffsetY. Then, after restore, the HUD in
	 * screen space. Inside the map layer, each row draws tiles, then soldiers, then monsters, then
	 * towers, so objects in lower rows cover those in rows above.
	 */
	@Override
	protected final void drawOverlay(Canvas canvas) {

		canvas.save();
		// Discards any matrix already on the canvas, so the map scale is the only transform.
		canvas.setMatrix(null);
		canvas.scale(mapScale, mapScale, pivotX, pivotY);
		float offsetX = mapOffsetX;

		float offsetY = mapOffsetY;

		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(GameBitmaps.stageMap, offsetX, offsetY, paint);

		// pulsing flags on the path end points
		for (Point point : (List<Point>) pathPoints) {
			// Centres the flag in its 80-pixel cell using integer division. For point (3, 2) and a
			// flag 40 wide, cellX = 240 + 20 = 260.
			float cellX = point.x * 80 + (80 - GameBitmaps.guardFlag.getWidth()) / 2;
			float cellY = point.y * 80 + (80 - GameBitmaps.guardFlag.getHeight()) / 2;
			canvas.save();

			switch (pulseState) {
				case 0:
					pulseScale -= 0.01F;
					if (pulseScale <= 0.9F)
						pulseState = 1;
					break;
				case 1:
					pulseScale += 0.01F;
					if (pulseScale >= 1.0F)
						pulseState = 0;
					break;
			}
			// Scales about the flag's own centre so it pulses in place.
			canvas.scale(pulseScale, pulseScale,
					(float) (GameBitmaps.guardFlag.getWidth() / 2) + cellX + offsetX,
					(float) (GameBitmaps.guardFlag.getHeight() / 2) + cellY + offsetY);
			canvas.drawBitmap(GameBitmaps.guardFlag, cellX + offsetX, cellY + offsetY, paint);
			canvas.restore();
		}

		// Active Fireballs are drawn here, under tiles and units. The later loop over bullets
		// skips them so they are not drawn twice.
		for (final AnimatedEffect effect : (CopyOnWriteArrayList<AnimatedEffect>) bullets) {
			if (effect instanceof Fireball && ((Fireball) effect).isActive()) {
				effect.draw(canvas, offsetX, offsetY, paint);
			}
		}

		for (final CountdownSprite countdown : (CopyOnWriteArrayList<CountdownSprite>) indicators) {
			countdown.draw(canvas, offsetX, offsetY);
		}

		for (final Pulse pulse : (CopyOnWriteArrayList<Pulse>) floatingTexts) {
			pulse.draw(canvas, offsetX, offsetY, paint);
		}

		// Tile state 1 or 3 draws the level's build sign, state 1 also draws a flag, and states 4
		// to 16 index uiImages.
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				if (tileStates[row][col] == 1 || tileStates[row][col] == 3) {
					// Brightens the selected tile with a colour matrix while the panel is open.
					// The filter is reset to null after the tile is drawn.
					if (previewing && selectedCol == col && selectedRow == row) {
						paint.setColorFilter(new ColorMatrixColorFilter(
								new float[] {
										1.2F, 0.0F, 0.0F, 0.0F, 1.2F, 0.0F, 1.2F, 0.0F, 0.0F, 1.2F, 0.0F, 0.0F, 1.2F, 0.0F, 1.2F, 0.0F, 0.0F,
										0.0F, 1.0F, 0.0F
								}));
					}
					canvas.drawBitmap(GameBitmaps.buildSigns[levelIndex], col
							* 80 + (80 - GameBitmaps.buildSigns[levelIndex].getWidth()) / 2
							+ offsetX, row * 80 + (80 - GameBitmaps.buildSigns[levelIndex].getHeight()) / 2 + offsetY, paint);
					if (tileStates[row][col] == 1) {
						canvas.drawBitmap(GameBitmaps.buildFlag, col * 80
								+ (80 - GameBitmaps.buildFlag.getWidth()) / 2 - 10 + offsetX, row * 80
								+ (80 - GameBitmaps.buildFlag.getHeight()) / 2 + offsetY - 10.0F, paint);
					}
					paint.setColorFilter(null);
				}

				if (tileStates[row][col] >= 4 && tileStates[row][col] <= 16) {
					canvas.drawBitmap(GameImages.uiImages[tileStates[row][col]], col * 80
							+ (80 - GameImages.uiImages[tileStates[row][col]].getWidth()) / 2 - 10 + offsetX, row * 80
							+ (80 - GameImages.uiImages[tileStates[row][col]].getHeight()) / 2 + offsetY - 10.0F, paint);
				}
			}

			// sprites are drawn on the row their feet stand on
			for (final com.velrovo.spawn.Tower soldier : (CopyOnWriteArrayList<com.velrovo.spawn.Tower>) sprites) {
				soldier.getX();
				soldier.getImageWidth();
				// For a soldier with y 150 and image height 40, (150 + 40) / 80 truncates to row
				// 2.
				if ((int) ((soldier.getY() + soldier.getImageHeight()) / 80.0F) == row) {
					soldier.draw(canvas, offsetX, offsetY, paint);
				}
			}

			for (final Monster monster : (CopyOnWriteArrayList<Monster>) enemies) {
				monster.getX();
				monster.getFrameWidth();
				if ((int) ((monster.getY() + monster.getFrameHeight()) / 80.0F) == row) {
					monster.draw(canvas, offsetX, offsetY, paint);
				}
			}

			for (final Tower tower : (CopyOnWriteArrayList<Tower>) units) {
				// Towers are drawn on their own grid row.
				if (tower.getRow() == row) {
					tower.draw(canvas, offsetX, offsetY, paint);
				}
			}

		}

		// Hero selection and the rally icon are drawn after all rows, so they sit on top of units.
		// The icon is drawn 20 pixels above the hero's position.
		hero.drawSelection(canvas, offsetX, offsetY);
		if (showArrow)
			canvas.drawBitmap(GameImages.rallyIcon,
					hero.getPosition()[0] + mapOffsetX, hero.getPosition()[1] + mapOffsetY - 20.0F, paint);
		for (final AnimatedSprite sprite : (CopyOnWriteArrayList<AnimatedSprite>) projectiles) {
			sprite.draw(canvas, offsetX, offsetY, paint);
		}

		if (previewing) {

			// The panel is drawn in screen pixels, so the selected cell is converted from map to
			// screen coordinates below.
			canvas.save();
			canvas.setMatrix(null);

			// Screen x of a cell is (col * 80 + pivotX * (1 - s) / s + offsetX) * s, then 20
			// pixels are subtracted. With s = 1, col 3 and offsetX -40 this gives 240 - 40 - 20 =
			// 180. The offset part is truncated to int before scaling.
			panelX = selectedCol * 80 * mapScale
					+ (int) (pivotX * (1.0F - mapScale) / mapScale + offsetX)
					* mapScale - 20.0F;

			// Same conversion for y, plus half the gap between the scaled cell height and the
			// panel height, which centres the panel on the cell.
			panelY = selectedRow
					* 80
					* mapScale
					+ (int) (pivotY * (1.0F - mapScale) / mapScale + offsetY)
					* mapScale + (80.0F * mapScale - GameBitmaps.optionBoxes.getHeight()) / 2.0F;

			previewCenterX = panelX + GameBitmaps.optionBoxes.getWidth()
					/ 2;
			previewCenterY = panelY + GameBitmaps.optionBoxes.getHeight()
					/ 2;
			// The zoom pivot is computed before the border adjustments below, so it uses the
			// unadjusted panel position.
			canvas.scale(zoomAnim, zoomAnim, previewCenterX,
					previewCenterY);
			// keep the build panel inside the screen near the map borders
			if (selectedRow == 0) {
				panelY += 80.0F;

			} else if (selectedRow == 6) {
				panelY -= 60.0F;

			} else if (selectedRow == 7) {
				panelY -= 120.0F;
			}
			if (selectedCol == 0) {
				panelX += 60.0F;

			} else if (selectedCol == 11) {
				panelX -= 60.0F;
			}

			// Button 0 goes at top-left, 1 to its right, 2 below 0 and 3 to the right of 2. Both
			// rows are offset by button 0's size.
			sideButtons[0].setX((int) panelX);
			sideButtons[0].setY((int) panelY);
			sideButtons[1].setX((int) (panelX + sideButtons[0].getBitmap()
					.getWidth()));
			sideButtons[1].setY((int) panelY);
			sideButtons[2].setX(sideButtons[0].getX());
			sideButtons[2].setY((int) panelY
					+ sideButtons[0].getBitmap().getHeight());
			sideButtons[3].setX(sideButtons[2].getX()
					+ sideButtons[2].getBitmap().getWidth());
			sideButtons[3].setY((int) panelY
					+ sideButtons[0].getBitmap().getHeight());

			for (int k = 0; k < sideButtons.length; k++) {
				// With flag [k][2], the build price drops to 90 percent in integer math; 70
				// becomes 63.
				if (k == 2 && activity.getBoughtSkills()[2][2]) {
					sideButtons[k].setPrice(activity.findTower(k, 0).getBuildPrice() * 9 / 10);
				} else if (k == 3 && activity.getBoughtSkills()[3][2]) {
					sideButtons[k].setPrice(activity.findTower(k, 0).getBuildPrice() * 9 / 10);
				} else {
					sideButtons[k].setPrice(activity.findTower(k, 0).getBuildPrice());
				}
				sideButtons[k].draw(canvas, paint);
			}

			// zoom animation of the build panel towards the map scale
			if (zoomAnim < mapScale && mapScale >= TribeTDActivity.overlayScale){
				// The panel zoom moves 0.2 per frame toward max(mapScale, overlayScale) and is
				// clamped so it never overshoots; it restarts at 0.2 whenever the panel opens.
				zoomAnim += 0.2F;
				// With mapScale 1.5, overlayScale 1.0 and a start of 0.2, the steps go 0.4, 0.6 up
				// to 1.4, then 1.6 is clamped to 1.5 on the seventh frame.
				if (zoomAnim >= mapScale) {
					zoomAnim = mapScale;
				}
			}else if (zoomAnim < TribeTDActivity.overlayScale && mapScale <= TribeTDActivity.overlayScale){
				zoomAnim += 0.2F;
				if (zoomAnim >= TribeTDActivity.overlayScale) {
					zoomAnim = TribeTDActivity.overlayScale;
				}
			}else if (zoomAnim > mapScale && mapScale <= TribeTDActivity.overlayScale){
				zoomAnim -= 0.2F;
				if (zoomAnim <= TribeTDActivity.overlayScale) {
					zoomAnim = TribeTDActivity.overlayScale;
				}
			}else if(zoomAnim > mapScale && mapScale >= TribeTDActivity.overlayScale){
				zoomAnim -= 0.2F;
				if (zoomAnim <= mapScale) {
					zoomAnim = mapScale;
				}
			}

			canvas.restore();
		} else {
			for (UpgradeButton sideButton : sideButtons) {
				sideButton.setDrawn(false);
			}
		}

		// Tower details are drawn after the panel, so they appear above it.
		for (final Tower tower : (CopyOnWriteArrayList<Tower>) units) {
			tower.drawDetails(canvas, offsetX, offsetY);
		}

		for (final AnimatedEffect effect : (CopyOnWriteArrayList<AnimatedEffect>) bullets) {
			if (effect instanceof Fireball && ((Fireball) effect).isActive()) {
				continue;
			} else
				effect.draw(canvas, offsetX, offsetY, paint);
		}

		// Tip 0 is drawn in map space, so it moves and zooms with the map.
		if (levelIndex == 0 && modeIndex == 0 && hintFlags[0]) {
			canvas.drawBitmap(GameBitmaps.optionTips[0], 420.0F
					+ offsetX, 110.0F + offsetY, paint);
		}

		canvas.restore();

		// Called after restore, so the wave and skill buttons are not affected by map zoom.
		drawHud(canvas, paint);

		canvas.save();
		// The new-wave box is scaled to 60% and pinned to the bottom-left of the 480-high design
		// space. Its scaled bitmap is rebuilt every frame.
		cursor.setPosition(0.0F, (float) (480.0 - BitmapLoader
				.getHeight(GameBitmaps.newWaveBox) * 0.6));
		canvas.drawBitmap(
				BitmapScaler.scale(GameBitmaps.newWaveBox,
						GameBitmaps.newWaveBox.getWidth() * 0.6F, GameBitmaps.newWaveBox.getHeight() * 0.6F),
				cursor.getX(), cursor.getY(), paint);
		cursor.setPosition(8.0F, (float) (480.0 - BitmapLoader
				.getHeight(GameBitmaps.newWaveBox) * 0.6 + 9.0));
		// The refill button sits 8 and 9 pixels inside the box. Its position and 60% bitmap are
		// set every frame, and touches are tested against these bounds.
		refillButton.setPosition(cursor);
		refillButton.setBitmap(BitmapScaler.scale(
				GameBitmaps.newWaveButton, GameBitmaps.newWaveButton.getWidth() * 0.6F,
				GameBitmaps.newWaveButton.getHeight() * 0.6F), SpriteStyle.COLOR_STYLE);
		refillButton.draw(canvas, paint);
		// Moves the cursor up to the 0.8-height line. The energy bar and the lives and energy
		// texts are placed from there.
		cursor.setPosition(0.0F, (float) (480.0 - BitmapLoader
				.getHeight(GameBitmaps.newWaveBox) * 0.8));
		Bitmap healthBar = BitmapScaler.scale(GameImages.healthBar, 0.6F);
		float barX = cursor.getX() + 48.0F;
		float barY = cursor.getY() + 49.0F;
		// bar width follows the remaining energy
		int barWidth = (int) (hpBarWidth / maxEnergy * energy);
		// With hpBarWidth 120, maxEnergy 240 and energy 60, 120 / 240 * 60 = 30 pixels of the bar
		// are drawn.
		BitmapScaler.drawClipped(healthBar, barX, barY, barWidth, canvas);
		canvas.drawBitmap(GameBitmaps.gameInfoBox, 20.0F, 10.0F, paint);
		canvas.drawBitmap(GameBitmaps.waveIcon, 100.0F, 13.0F, paint);
		canvas.drawBitmap(GameBitmaps.moneyIcon, 30.0F, 13.0F, paint);
		canvas.drawBitmap(GameBitmaps.propIcon, 60.0F, 40.0F, paint);
		paint.setColor(-735183);
		paint.setTextSize(16.0F);
		paint.setAntiAlias(true);
		canvas.drawText(new StringBuilder(String.valueOf(lives)).toString(), cursor.getX() + 80.0F,
				cursor.getY() + 50.0F, paint);
		// Energy is shown truncated, so 99.9 of 200 reads "99/200".
		canvas.drawText(new StringBuilder(String.valueOf((int) energy)).append("/").append((int) maxEnergy)
				.toString(), cursor.getX() + 100.0F,
				cursor.getY() + 70.0F, paint);
		paint.setTextAlign(android.graphics.Paint.Align.LEFT);
		paint.setTextSize(16.0F);
		canvas.drawText(new StringBuilder(String.valueOf(money)).toString(), 60.0F, 15.0F + paint.getTextSize(),
				paint);
		canvas.drawText(new StringBuilder(String.valueOf(waveIndex)).append(" / ").append(waveTotal).toString(),
				130.0F, 15.0F + paint.getTextSize(), paint);
		canvas.drawText(new StringBuilder(String.valueOf(activity.getDiamonds())).toString(), 90.0F,
				42.0F + paint.getTextSize(), paint);
		// Clears the text colour, size and antialiasing so the buttons drawn next use default
		// paint settings.
		paint.reset();
		paint.reset();
		menuButton.draw(canvas, paint);
		// The speed button bitmap is picked from speedMode every frame, so it reflects a toggle on
		// the next draw.
		speedButton.setBitmap(GameBitmaps.speedButtons[speedMode],
				SpriteStyle.COLOR_STYLE);
		speedButton.draw(canvas, paint);
		// Tips 1 and 2 are placed just above the scaled bottom buttons, in screen space.
		if (levelIndex == 0 && modeIndex == 0) {
			if (hintFlags[1]) {
				canvas.drawBitmap(GameBitmaps.optionTips[1], 450.0F,
						480.0F
								- BitmapLoader
								.getHeight(GameBitmaps.newWaveButton)
								* TribeTDActivity.overlayScale * 0.8F
								- GameBitmaps.optionTips[2].getHeight()
								- 5.0F, paint);
			}

			if (hintFlags[2]) {
				cursor.setPosition(800.0F
						- BitmapLoader
						.getWidth(GameBitmaps.optionTips[2]) - 10.0F,
						480.0F
								- BitmapLoader.getHeight(GameBitmaps.newWaveButton) * TribeTDActivity.overlayScale * 0.8F
								- GameBitmaps.optionTips[2]
								.getHeight() - 5.0F);
				canvas.drawBitmap(GameBitmaps.optionTips[2], cursor.getX(),
						cursor.getY(), paint);
			}
		}
	}

	/**
	 * Places the wave and skill buttons, draws the skill icon under the finger and shows a speech
	 * bubble for each clicked skill. Positions are set here every frame and touch hit-tests use
	 * them, so a button has no valid bounds until the first draw.
	 */
	private void drawHud(Canvas canvas, Paint paint) {
		// HUD positions use an 800 x 480 design space; each button is scaled by overlayScale *
		// 0.8 about its own centre.
		cursor.setPosition(720.0F, 480 - waveButton.getBitmap().getHeight() - 5);
		waveButton.setPosition(cursor);
		canvas.save();
		canvas.scale(TribeTDActivity.overlayScale * 0.8F, TribeTDActivity.overlayScale * 0.8F, cursor.getX()
				+ waveButton.getBitmap().getWidth() / 2, cursor.getY()
				+ waveButton.getBitmap().getHeight() / 2);
		waveButton.draw(canvas, paint);
		canvas.restore();

		// Skill button i goes at x = 800 - (i + 2) * 80: button 0 at 640 and button 3 at 400, to
		// the left of the wave button at 720.
		for (int i = 0; i < skillButtons.length; i++) {
			cursor.setPosition(800 - (i + 2) * 80,
					480 - skillButtons[i].getBitmap().getHeight() - 5);
			skillButtons[i].setPosition(cursor);
			canvas.save();
			canvas.scale(TribeTDActivity.overlayScale * 0.8F, TribeTDActivity.overlayScale * 0.8F, cursor.getX()
					+ skillButtons[i].getBitmap().getWidth() / 2, cursor.getY()
					+ skillButtons[i].getBitmap().getHeight() / 2);
			skillButtons[i].draw(canvas, paint);
			canvas.restore();
		}

		// skill icon follows the finger while a skill is being placed
		if (selectedSkill != -1 && GameBitmaps.psSkillMoveIcons[selectedSkill] != null) {

			// Centres the selected skill's move icon on the current touch point.
			cursor.setPosition(
					hudTouchX / TribeTDActivity.uniformScale
							- BitmapLoader
							.getWidth(GameBitmaps.psSkillMoveIcons[selectedSkill]) / 2.0F,
					hudTouchY
							- BitmapLoader
							.getHeight(GameBitmaps.psSkillMoveIcons[selectedSkill]) / 2.0F);
			canvas.drawBitmap(GameBitmaps.psSkillMoveIcons[selectedSkill], cursor.getX(),
					cursor.getY(), paint);
		}

		for (int i = 0; i < skillButtons.length; i++) {
			// The bubble text is the skill name in bold at size 20, a blank line, a label with
			// skillCosts[i], a blank line and the skill message. It is drawn 200 pixels left of
			// the button and 1.5 button heights above it.
			if (skillButtons[i].isClicked()) {
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
				SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder(skillNames[i]);
				// StyleSpan(1) is Typeface.BOLD, and flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
				stringBuilder2.setSpan(new StyleSpan(1), 0, stringBuilder2.length(), 33);
				stringBuilder2.setSpan(new AbsoluteSizeSpan(20), 0, stringBuilder2.length(), 33);
				stringBuilder.append(stringBuilder2);
				stringBuilder.append("\n\n");
				stringBuilder.append((new StringBuilder("\u6D88\u590F\u80FD\u91CF\uFF1A")).append(skillCosts[i])
						.toString());
				stringBuilder.append("\n\n");
				stringBuilder2 = new SpannableStringBuilder(skillMessages[i]);
				stringBuilder.append(stringBuilder2);
				(new SpeechBubble(stringBuilder)).drawBubble(canvas,
						skillButtons[i].getX() - 200,
						skillButtons[i].getY() - skillButtons[i].getBitmap().getHeight() * 1.5F,
						TribeTDActivity.overlayScale, null);
			}
		}
	}

	/**
	 * Movable sprite stored in sprites. An ACTION_UP while it is touched moves it to the tapped
	 * map point.
	 */
	public Enemy hero;
	/**
	 * Per-battle copy of the tile map, so building changes only this battle. State 1 opens the
	 * build panel, 3 marks a built tile, and 0 accepts skill casts.
	 */
	public int[][] tileStates;
	private MapGestureListener gestureListener;
	private GestureDetector gestureDetector;
	/**
	 * Indexed like skillButtons and skillCosts, loaded from string-array resources in the
	 * constructor.
	 */
	String[] skillNames;
	String[] skillMessages;
	private UpgradeButton menuButton;
	private UpgradeButton speedButton;
	/**
	 * 0 is normal speed and 1 halves every loop delay. The speed button toggles between them.
	 */
	private int speedMode;
	public TribeTDActivity activity;

	/**
	 * Order matters. Scale and energy come first, then the tables, lives, waves and route end
	 * points, then threads and gesture detection, then the tile copy, buttons, countdown markers
	 * and hero. regenThread starts last. The helper threads are only created here and begin
	 * running when changeState(1) calls resume.
	 */
	public BattleMapView(TribeTDActivity context, int levelIndex, int modeIndex) {
		super(context);
		this.activity = context;
		this.levelIndex = levelIndex;
		this.modeIndex = modeIndex;

		maxScale = TribeTDActivity.overlayScale;		

		// Energy starts full at 200 plus 20 per energy upgrade; 2 upgrades give 240.
		energy = (maxEnergy = context.getEnergyUpgrades()
				* 20 + 200);
		// If the screen is wider than the map, zoom may grow until the map fills the width. A
		// 1280-pixel screen and a 960-pixel map give 1.333.
		if (GameConfig.screenWidth > GameBitmaps.stageMap.getWidth()) {
			maxScale = (float) GameConfig.screenWidth / GameBitmaps.stageMap.getWidth();
		}

		// The battle opens at the largest allowed zoom.
		mapScale = maxScale;
		
		speedMode = 0;

		// Column count comes from the first row, so every row of tileMaps is assumed to have
		// that length.
		rowCount = GameTables.tileMaps[levelIndex].length;
		colCount = GameTables.tileMaps[levelIndex][0].length;

		// Starting money is indexed [mode][level], while starting lives are indexed by level only.
		money = GameTables.startingMoney[modeIndex][levelIndex];
		// Each extra life from the activity adds one to the level's starting lives.
		setLives(GameTables.startingLives[levelIndex]
				+ context.getExtraLives()
				* 1);
		// Modes other than 0 always start with 1 life.
		if (modeIndex > 0) {
			setLives(1);
		}

		waveIndex = 0;
		// Waves are indexed [mode][level], so each mode has its own wave list.
		waveTotal = GameTables.waves[modeIndex][this.levelIndex].length;

		// collect the distinct end points of all paths
		for (int i = 0; i < GameTables.pathRoutes[this.levelIndex].length; i++) {

			// Each route is a list of [x, y] cells, and its last entry is where enemies exit. A
			// route ending at (11, 3) yields point (11, 3).
			int pathEndX = GameTables.pathRoutes[this.levelIndex][i][GameTables.pathRoutes[this.levelIndex][i].length - 1][0];
			int pathEndY = GameTables.pathRoutes[this.levelIndex][i][GameTables.pathRoutes[this.levelIndex][i].length - 1][1];

			// Routes that share an end cell produce only one flag.
			if (pathPoints.size() != 0) {
				boolean known = false;
				for (Iterator iterator = pathPoints.iterator(); iterator.hasNext();) {
					Point point = (Point) iterator.next();
					if (point.x == pathEndX && point.y == pathEndY) {
						known = true;
						break;
					}
				}
				if (!known) {
					pathPoints.add(new Point(pathEndX, pathEndY));
				}

			} else {
				pathPoints.add(new Point(pathEndX, pathEndY));
			}
		}

		// Created but not started. resume starts them on the first changeState(1).
		towerCheckThread = new TowerCheckThread(this);
		spriteCheckThread = new SpriteCheckThread(this);
		spriteMoveThread = new SpriteMoveThread(this);
		spriteFrameThread = new SpriteFrameThread(this);
		bulletFrameThread = new BulletSpriteFrameThread(this);
		waveThread = new WaveRunThread(this);
		gameTimeThread = new GameTimeThread(this);

		gestureListener = new MapGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);

		int[] size = { rowCount, colCount };
		// Same as new int[rowCount][colCount]. It is filled by copying so later writes do not
		// change GameTables.
		this.tileStates = (int[][]) Array.newInstance(int.class, size);
		for (int i = 0; i < GameTables.tileMaps[levelIndex].length; i++) {
			for (int j = 0; j < GameTables.tileMaps[levelIndex][i].length; j++) {
				this.tileStates[i][j] = GameTables.tileMaps[levelIndex][i][j];
			}
		}
		
		for (int i = 0; i < sideButtons.length; i++) {
			// The initial row sits at the bottom-right. With buttons 70 wide, i = 0 gets x = 800 -
			// 280 - 40 = 480 and i = 3 gets 800 - 70 - 10 = 720.
			cursor.setPosition(800.0F - BitmapLoader.getWidth(GameBitmaps.towerButtons[i])
					*
					(sideButtons.length - i) -
					(sideButtons.length - i) * 10, 480.0F
					- BitmapLoader
					.getHeight(GameBitmaps.towerButtons[i])
					- 10.0F);
			sideButtons[i] = new UpgradeButton(context, cursor.getIntX(), cursor.getIntY());
			sideButtons[i].setBitmap(GameBitmaps.towerButtons[i],
					SpriteStyle.COLOR_STYLE);
			
			// In mode 2, build buttons whose hellTowersAllowed entry is false are locked.
			if (this.modeIndex == 2 && !GameTables.hellTowersAllowed[this.levelIndex][i]) {
				sideButtons[i].dispose();
			}
		}

		refillButton = new UpgradeButton(context);
		waveButton = new UpgradeButton(context);
		
		waveButton.setBitmap(GameBitmaps.psSkillLock,
				SpriteStyle.COLOR_STYLE);
		
		for (int i = 0; i < skillButtons.length; i++) {
			skillButtons[i] = new CooldownIcon(context);
			skillButtons[i].setBitmap(GameBitmaps.psSkillIcons[i],
					SpriteStyle.COLOR_STYLE);
			// A skill stays locked until levelIndex reaches its skillUnlockStages entry.
			if (this.levelIndex < GameTables.skillUnlockStages[i]) {
				skillButtons[i].dispose();
			}
		}

		skillNames = getResources().getStringArray(R.array.pa_skill_name);
		skillMessages = getResources().getStringArray(R.array.pa_skill_message);
		// The menu button sits in the top-right corner and the speed button 90 pixels to its left.
		cursor.setPosition(TribeTDActivity.designWidth - 80, 0.0F);
		menuButton = new UpgradeButton(context, cursor.getIntX(), cursor.getIntY());
		menuButton.setBitmap(GameBitmaps.gamePauseButton,
				SpriteStyle.COLOR_STYLE);
		cursor.setPosition(TribeTDActivity.designWidth - 170, 5.0F);
		speedButton = new UpgradeButton(context, cursor.getIntX(), cursor.getIntY());

		ArrayList routeIds = new ArrayList();

		// one countdown marker at the start of every route of the current wave
		for (int i = 0; i < GameTables.waves[modeIndex][this.levelIndex][waveIndex].length; i++) {
			// Field 2 of each spawn entry is a route index, and routeIds prevents duplicate
			// markers. Only wave 0 is scanned here. A marker sits 15 pixels into the route's first
			// cell, so cell (0, 4) puts it at (15, 335).
			int j = GameTables.waves[modeIndex][this.levelIndex][waveIndex][i][2];

			if (routeIds.indexOf(Integer.valueOf(j)) == -1) {
				routeIds.add(Integer.valueOf(j));
				CountdownSprite countdownsprite = new CountdownSprite(this);
				int route[][] = GameTables.pathRoutes[this.levelIndex][j];
				countdownsprite.setX(route[0][0] * 80 + 15);
				countdownsprite.setY(route[0][1] * 80 + 15);
				indicators.add(countdownsprite);
			}
		}

		routeIds.clear();

		float offsets[][] = {
				{
						-13F, -13F
				}, {
						13F, -13F
				}, {
						0.0F, 13F
				}
		};
		float spareOffsets[][] = {
				{
						-13F, -13F
				}, {
						13F, -13F
				}, {
						0.0F, 13F
				}
		};
		
		// The hero starts at the centre of the screen size, using map coordinates.
		hero = new Enemy(this, new float[] { TribeTDActivity.screenWidth / 2, TribeTDActivity.screenHeight / 2 },
				offsets[0]);
		sprites.add(hero);		
		
		// The regen thread is started last, after every field it may read has been set.
		regenThread = new com.velrovo.view.SpriteFrameThread(this);
		regenThread.start();
	}

	public final int getLevelIndex() {
		return levelIndex;
	}

	public final CopyOnWriteArrayList getSprites() {
		return sprites;
	}

	public final float getOffsetX() {
		return mapOffsetX;
	}

	public final float getOffsetY() {
		return mapOffsetY;
	}

	public final int getColCount() {
		return colCount;
	}

	public final int getRowCount() {
		return rowCount;
	}

	public final float getScale() {
		return mapScale;
	}

	public final int getWaveIndex() {
		return waveIndex;
	}

	public final int getWaveTotal() {
		return waveTotal;
	}

	public final boolean isSpawning() {
		return spawning;
	}

	public final CopyOnWriteArrayList getBullets() {
		return bullets;
	}

	public final int getState() {
		return gameState;
	}

	/**
	 * The state is stored before the switch, so getState already reports the new value during
	 * resume or stop. States 3 and 5 tear down the same way: deactivate, stop, recycle bitmaps,
	 * then send message 10 or 9 to the activity handler. State 2 only sends message 11, and states
	 * 0 and 4 only store the value.
	 */
	public final void changeState(int gameState) {
		this.gameState = gameState;
		switch (gameState) {
		case 0:
		case 4:
		default:
			break;

		case 1:
			resume();
			break;

		case 3:
			deactivate();
			stop();
			GameBitmaps.recycleAll();
			activity.handler.sendEmptyMessage(10);
			break;

		case 2:
			activity.handler.sendEmptyMessage(11);
			break;

		case 5:
			deactivate();
			stop();
			GameBitmaps.recycleAll();
			activity.handler.sendEmptyMessage(9);
			break;
		}
	}

	@Override
	public final boolean onKeyDown(int i, KeyEvent keyevent) {
		// Back opens the pause state only while alpha is 255 and the game is running.
		if (alpha == 255 && i == KeyEvent.KEYCODE_BACK && gameState == 1)
			changeState(2);		
		return super.onKeyDown(i, keyevent);
	}

	/**
	 * Always returns true, consuming every event. A two-finger pinch move and a tap on a tile
	 * where a tower reports hovered return early, so those events skip the button and gesture
	 * handling at the end.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent motionevent) {
		if (gameState != 1) {
			return true;
		}
		// hudTouchX and hudTouchY are screen coordinates divided by the UI scale and are used for
		// HUD buttons; raw coordinates are used for map objects and map conversions.
		hudTouchX = (int) (motionevent.getX(0) / WS_Activity.overlayScale);
		hudTouchY = (int) (motionevent.getY(0) / WS_Activity.overlayScale);

		rawTouchX = (int) motionevent.getX(0);
		rawTouchY = (int) motionevent.getY(0);

		// touch position inside the zoomed build panel
		int adjustedX = (int) ((float) rawTouchX / zoomAnim)
				- (int) ((previewCenterX * (1.0F - zoomAnim)) / zoomAnim);
		// These invert the panel's canvas.scale(z) about centre c: screen = c + (x - c) * z, so x
		// = screen / z - c * (1 - z) / z. With z 0.5, c 400 and a touch at 300, x = 600 - 400 =
		// 200.
		int adjustedY = (int) ((float) rawTouchY / zoomAnim)
				- (int) ((previewCenterY * (1.0F - zoomAnim)) / zoomAnim);

		// All handling happens only while alpha is 255; otherwise the event is consumed unused.
		if (alpha == 255) {
			// Towers and monsters see every event first, with raw screen coordinates.
			for (Tower tower : (CopyOnWriteArrayList<Tower>) units) {
				tower.onTouch(motionevent, rawTouchX, rawTouchY);
			}

			for (final Monster monster : (CopyOnWriteArrayList<Monster>) enemies) {
				monster.onTouch(motionevent, rawTouchX, rawTouchY);
			}

			// The if-else chain picks the lowest-index button that is enabled, not cooling, under
			// the finger and affordable. With energy 120, a tap on skill 2 (cost 150) leaves
			// selectedSkill at -1.
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				for (int i = 0; i < sideButtons.length; i++) {
					if (sideButtons[i].getBounds().contains(adjustedX, adjustedY)) {
						touchEnabled = false;
					}
				}

				for (CooldownIcon skillButton : skillButtons) {
					if (skillButton.getBounds().contains(hudTouchX, hudTouchY)) {
	
						touchEnabled = false;
					}
				}
	
				if (!skillButtons[0].isDisposed() && !skillButtons[0].isCooling() &&
						skillButtons[0].getBounds().contains(hudTouchX, hudTouchY)
						&& energy >= (float) skillCosts[0])
					selectedSkill = 0;
				else
					if (!skillButtons[1].isDisposed() && !skillButtons[1].isCooling()
							&& skillButtons[1].getBounds().contains(hudTouchX, hudTouchY)
							&& energy >= (float) skillCosts[1])
						selectedSkill = 1;
					else
						if (!skillButtons[2].isDisposed() && !skillButtons[2].isCooling()
								&& skillButtons[2].getBounds().contains(hudTouchX, hudTouchY) &&
								energy >= (float) skillCosts[2])
							selectedSkill = 2;
						else
							if (!skillButtons[3].isDisposed() && !skillButtons[3].isCooling()
									&& skillButtons[3].getBounds().contains(hudTouchX, hudTouchY)
									&& energy >= (float) skillCosts[3])
								selectedSkill = 3;
							else
								selectedSkill = -1;
			} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
				// Screen to map conversion: x = screen / s - pivot * (1 - s) / s - offset. With s
				// = 1, a tap at 300 and offset -100 gives map x 400.
				if (hero.isTouched()) {
					hero.setPosition(new float[]{
						(float) rawTouchX / mapScale - pivotX * (1.0F - mapScale) / mapScale - mapOffsetX,
						(float) rawTouchY / mapScale - pivotY * (1.0F - mapScale) / mapScale - mapOffsetY});
					hero.state = 0;
					showArrow = true;
				}
				touchEnabled = true;
	
				// A build needs the release inside a pressed build button. The tower goes on the
				// cell picked by the previous tap, because selectedRow and selectedCol are
				// recomputed only below. Setting the tile to 3 stops it from opening the panel
				// again.
				for (int i = 0; i < sideButtons.length; i++) {
					if (sideButtons[i].getBounds().contains(adjustedX, adjustedY)) {
						if (sideButtons[i].isPressed()) {
							activity.updateAchievement(2);
							activity.updateAchievement(8);
							activity.updateAchievement(13);
							switch (i) {
							case 0:
								units.add(new ArrowTower(this, selectedRow, selectedCol));
								break;
	
							case 1:
								units.add(new MineTower(this, selectedRow, selectedCol));
								break;
	
							case 2:
								units.add(new MultiTower(this, selectedRow, selectedCol));
								break;
	
							case 3:
								units.add(new FlameTower(this, selectedRow, selectedCol));
								break;
	
							default:
								break;
							}
							this.tileStates[selectedRow][selectedCol] = 3;
						}
	
					}
				}
	
				// Row = (screen y - (offsetY + pivotY * (1 - s) / s) * s) / (80 * s). With s = 1,
				// offsetY -80 and a tap at 200, (200 + 80) / 80 gives row 3.
				selectedRow = (int) (((float) rawTouchY - (mapOffsetY +
						pivotY * (1.0F - mapScale) / mapScale) * mapScale) / (80.0F * mapScale));
				selectedCol = (int) (((float) rawTouchX - (mapOffsetX +
						pivotX * (1.0F - mapScale) / mapScale) * mapScale) / (80.0F * mapScale));
	
				// A tap on a buildable tile opens the panel unless some tower reports hovered. In
				// that case the panel closes and the method returns, skipping the button handling
				// below.
				if (selectedRow <= rowCount - 1 && tileStates[selectedRow][selectedCol] == 1) {
					boolean isTower = false;

					for (Tower tower : (CopyOnWriteArrayList<Tower>) units) {
						if (tower.isHovered()) {
							isTower = true;
							break;
						}
					}
					

					if (!isTower) {
						// Each opening restarts the panel zoom at 0.2. These border shifts act on
						// the previous frame's panel position, and drawOverlay recomputes it on
						// the next frame.
						zoomAnim = 0.2F;
						previewing = true;
						activity.getSoundManager().play(0);
						if (selectedRow == 0) {
							panelY += 80.0F;
						}else if (selectedRow == 6) {
							panelY -= 60.0F;
						} else if (selectedRow == 7) {
							panelY -= 120.0F;
						}
						if (selectedCol == 0) {
							panelX += 60.0F;
						} else if (selectedCol == 11) {
							panelX -= 60.0F;
						}
						sideButtons[0].setX((int) panelX);
						sideButtons[0].setY((int) panelY);
						sideButtons[1].setX((int) (panelX + sideButtons[0]
								.getBitmap().getWidth()));
						sideButtons[1].setY((int) panelY);
						sideButtons[2].setX(sideButtons[0].getX());
						sideButtons[2].setY((int) panelY
								+ sideButtons[0].getBitmap().getHeight());
						sideButtons[3].setX(sideButtons[2].getX()
								+ sideButtons[2].getBitmap().getWidth());
						sideButtons[3].setY((int) panelY
								+ sideButtons[0].getBitmap().getHeight());
						hintFlags[0] = false;
					} else {
						previewing = false;
						return true;		
					}
				} else {
					previewing = false;
				}

				lastScale = mapScale;
				pinchReady = true;
				// The HUD buttons are checked in order: speed, then wave, then refill, then menu.
				// At most one acts per release.
				if (speedButton.isPressed()
						&& speedButton.getBounds().contains(hudTouchX, hudTouchY)) {
					if (speedMode == 0) {
						speedMode = 1;
					} else {
						speedMode = 0;
					}
					// doubling or halving every loop interval switches the game speed
					setFrameDelay(speedMode == 0 ? getFrameDelay() * 2 : getFrameDelay() / 2);
					// Every helper thread class shares a static delay, so one toggle changes the
					// speed of all of them together with the view's own frame delay.
					SpriteMoveThread.frameDelay = (speedMode == 0 ? SpriteMoveThread.frameDelay * 2
							: SpriteMoveThread.frameDelay / 2);
					SpriteThread.frameDelay = (speedMode == 0 ? SpriteThread.frameDelay * 2
							: SpriteThread.frameDelay / 2);
					SpriteCheckThread.frameDelay = (speedMode == 0 ? SpriteCheckThread.frameDelay * 2
							: SpriteCheckThread.frameDelay / 2);
					BulletSpriteFrameThread.frameDelay = (speedMode == 0 ? BulletSpriteFrameThread.frameDelay * 2
							: BulletSpriteFrameThread.frameDelay / 2);
					SpriteFrameThread.frameDelay = (speedMode == 0 ? SpriteFrameThread.frameDelay * 2
							: SpriteFrameThread.frameDelay / 2);
				} else if (!spawning && waveButton.isPressed() &&
						waveButton.getBounds().contains(hudTouchX, hudTouchY)) {
					// A wave can be called only while none is spawning and the release lands on
					// the pressed wave button.
					hintFlags[2] = false;
					activity.updateAchievement(1);
					callCount++;
					if (callCount >= waveTotal) {
						activity.updateAchievement(17);
					}
					// calling the wave early pays money for the remaining countdown
					if (indicators.size() > 0) {
						// The first wave always pays a flat 60. Later waves pay 60 scaled by the
						// fraction of the first marker's duration that has not yet elapsed,
						// truncated to int.
						if (waveIndex == 0) {
							money += 60;
						} else {
							int oldMoney = money;
							money = (int) ((1.0F -
									((CountdownSprite) indicators.get(0))
											.getElapsed()
									/ ((CountdownSprite) indicators.get(0)).getDuration())
									* 60.0F) + oldMoney;
						}
					}
					// Spawning disables the wave button until setSpawning(false), and clearing the
					// markers means the bonus above is paid once per wave.
					waveIndex++;
					setSpawning(true);
					activity.getSoundManager().play(3);
					activity.getSoundManager().play(2);
					skillButtons[1].startCooldown(false, 0);
					indicators.clear();
					
				} else {
					
					if (refillButton.isPressed() &&
							refillButton.getBounds().contains(hudTouchX, hudTouchY)) {
	
						// refill energy, paid with diamonds
						if (energy < maxEnergy) {
							// One diamond buys 10 energy. With maxEnergy 240, energy 185 and 10
							// diamonds, 55 are missing: remaining is 4.5, so diamonds become (int)
							// 4.5 = 4 and energy is filled to 240.
							float remaining = (float) activity.getDiamonds()
									- (maxEnergy - energy) / 10F;
	
							if (remaining >= 0.0F) {
								activity.setDiamonds((int) ((float) activity.getDiamonds()
										- (maxEnergy - energy) / 10F));
								energy += maxEnergy - energy;
								GameSaver.saveStageUnlock(activity);
	
							} else
								if (activity.getDiamonds() > 0) {
									// With too few diamonds, each adds 10 energy and all are spent.
									energy += activity.getDiamonds() * 10;
									activity.setDiamonds(0);
									GameSaver.saveStageUnlock(activity);
								} else {
									// With no diamonds at all, the activity shows the shop
									// (message 16).
									activity.handler.sendEmptyMessage(16);
								}
						}
					} else {
						if (menuButton.isPressed() && menuButton.getBounds().contains(
								hudTouchX, hudTouchY)) {
							changeState(2);
						}
					}
				}
	
				if (selectedSkill != -1) {
					// A skill is cast only on a tile of state 0 at the cell just recomputed from
					// this tap; selectedSkill is cleared below whether or not it was cast.
					if (selectedRow <= rowCount - 1 && tileStates[selectedRow][selectedCol] == 0) {
						hintFlags[1] = false;
						switch (selectedSkill) {
						default:
							break;
	
						// Each cast deducts its skillCosts entry and starts the button's cooldown.
						// Skill 1 uses 10, skill 2 uses 20 and skill 3 uses 15.
						case 0:
							energy -= (float) skillCosts[0];
							// Base cooldown is 20, or 15 with flag [4][2]; flag [4][3] takes off
							// 10 more. Both flags give 5, and only [4][3] gives 10.
							int cooldown = 20;
	
							if (activity.getBoughtSkills()[4][2]) {
								cooldown = 15;
							}
	
							if (activity.getBoughtSkills()[4][3]) {
								cooldown -= 10;
							}
							skillButtons[0].startCooldown(true, cooldown);
	
							// With flag [4][4], each cast counts toward achievement 4, which fires
							// exactly on the fifth cast, and a SlowSpriteSpawnThread starts
							// alongside the FastSpriteSpawnThread.
							if (activity.getBoughtSkills()[4][4]) {
								skill0Uses++;
								if (skill0Uses == 5) {
									activity.updateAchievement(4);
								}
	
								new SlowSpriteSpawnThread(this).start();
							}
							new FastSpriteSpawnThread(this).start();
							break;
	
						case 1:
							energy -= (float) skillCosts[1];
							skillButtons[1].startCooldown(true, 10);
							float soldierX = (float) rawTouchX / mapScale
									- pivotX * (1.0F - mapScale) / mapScale - mapOffsetX;
							float soldierY = (float) rawTouchY / mapScale
									- pivotY * (1.0F - mapScale) / mapScale - mapOffsetY;
							// Soldier level is 5, or 6 with flag [5][0]. Flag [5][2] sets 7 and
							// flag [5][4] sets 8, each overriding the ones before.
							int level = activity.getBoughtSkills()[5][0] ? 6 : 5;
	
							if (activity.getBoughtSkills()[5][2]) {
								level = 7;
							}
	
							if (activity.getBoughtSkills()[5][4]) {
								level = 8;
							}
							spawnSprites(level, soldierX, soldierY);
							// Plays sound 9 or 10, picked at random.
							activity.getSoundManager().play(
									(new Random()).nextInt(2) != 0 ? 10 : 9);
							break;
	
						case 2:
							skillButtons[2].startCooldown(true, 20);
							energy -= (float) skillCosts[2];
							// Impact and Blast are placed at the tapped point in map coordinates,
							// using the same conversion as the hero move.
							float impactX = (float) rawTouchX / mapScale
									- pivotX * (1.0F - mapScale) / mapScale - mapOffsetX;
							float impactY = (float) rawTouchY / mapScale
									- pivotY * (1.0F - mapScale) / mapScale - mapOffsetY;
							bullets.add(new Impact(this, new float[] {
									impactX, impactY
							}));
							break;
	
						case 3:
							skillButtons[3].startCooldown(true, 15);
							energy -= (float) skillCosts[3];
							float blastX = (float) rawTouchX / mapScale
									- pivotX * (1.0F - mapScale) / mapScale - mapOffsetX;
							float blastY = (float) rawTouchY / mapScale
									- pivotY * (1.0F - mapScale) / mapScale - mapOffsetY;
							bullets.add(new Blast(this, new float[] {
									blastX, blastY
							}));
							break;
						}
					}
					selectedSkill = -1;
				}
	
			} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
				// The first two-finger move only records the start distance and pivot.
				if (motionevent.getPointerCount() == 2 && pinchReady) {
					pinchStartDist = (float) Math.sqrt(Math.pow(motionevent.getX(1)
							- motionevent.getX(0), 2D)
							+ Math.pow(motionevent.getY(1) - motionevent.getY(0), 2D));
	
					pinchReady = false;
					pivotX = (motionevent.getX(0) + motionevent.getX(1)) / 2.0F;
					pivotY = (motionevent.getY(0) + motionevent.getY(1)) / 2.0F;
					return true;
				}
				if (motionevent.getPointerCount() == 2 && !pinchReady) {
					// Later moves set the zoom to lastScale * current distance / start distance.
					// lastScale 1.0, start 200 and now 300 give 1.5, which is then clamped to
					// maxScale.
					mapScale = lastScale
							* (float) Math.sqrt(Math.pow(motionevent.getX(1)
									- motionevent.getX(0), 2D)
									+ Math.pow(motionevent.getY(1) - motionevent.getY(0), 2D))
							/ pinchStartDist;
	
					if (mapScale > maxScale) {
						mapScale = maxScale;
					}					

					// The lower bound fits the map to the screen width. 12 columns make 960
					// pixels, so a 1280-pixel screen keeps the zoom at least 1.333.
					if ((float) (colCount * 80) * mapScale < (float) GameConfig.screenWidth) {
						mapScale = (float) GameConfig.screenWidth / (float) (colCount * 80);
					}

					// keep the map covering the whole screen
					if (mapOffsetX > -(pivotX * (1.0F - mapScale) / mapScale)) {
						// The left bound keeps the map's left edge at or left of the screen's left
						// edge.
						mapOffsetX = -(pivotX * (1.0F - mapScale) / mapScale);
					} else
						if (mapOffsetX < -((float) (colCount * 80) * mapScale - (float) GameConfig.screenWidth)
								/ mapScale - pivotX * (1.0F - mapScale) / mapScale) {
							// The right bound keeps the map's right edge at or beyond the screen's
							// right edge. With s = 1, 960 map pixels and an 800-pixel screen, the
							// offset stays between -160 and 0.
							mapOffsetX = -((float) (colCount * 80) * mapScale - (float) GameConfig.screenWidth)
									/ mapScale - pivotX * (1.0F - mapScale) / mapScale;
						}
					if (mapOffsetY > -(pivotY * (1.0F - mapScale) / mapScale)) {
						mapOffsetY = -(pivotY * (1.0F - mapScale) / mapScale);

					} else
						if (mapOffsetY < -((float) (rowCount * 80) * mapScale - (float) GameConfig.screenHeight)
									/ mapScale - pivotY * (1.0F - mapScale) / mapScale) {
							mapOffsetY = -((float) (rowCount * 80) * mapScale - (float) GameConfig.screenHeight)
										/ mapScale
									- (pivotY * (1.0F - mapScale)) / mapScale;
						}
					// Pinch moves are consumed here, so buttons and the gesture detector never see
					// them.
					return true;
				}
			}
	
			// Every event then reaches all buttons. Build buttons use panel-adjusted coordinates,
			// HUD buttons use HUD coordinates, and markers and soldiers use raw coordinates.
			for (UpgradeButton sideButton1 : sideButtons) {
				sideButton1.handleTouch(motionevent, adjustedX, adjustedY);
			}
	
			for (CooldownIcon skillButton1 : skillButtons) {
				skillButton1.handleTouch(motionevent, hudTouchX, hudTouchY);
			}
	
			for (final CountdownSprite countdown : (CopyOnWriteArrayList<CountdownSprite>) indicators) {
				countdown.handleTouch(motionevent, rawTouchX, rawTouchY);
			}
	
			waveButton.handleTouch(motionevent, hudTouchX, hudTouchY);
			refillButton.handleTouch(motionevent, hudTouchX, hudTouchY);
			menuButton.handleTouch(motionevent, hudTouchX, hudTouchY);
			speedButton.handleTouch(motionevent, hudTouchX, hudTouchY);
	
			for (final com.velrovo.spawn.Tower soldier : (CopyOnWriteArrayList<com.velrovo.spawn.Tower>) sprites) {
				soldier.onTouch(motionevent, rawTouchX, rawTouchY);
			}
	
			// The detector sees each single-pointer touch once while no button press has disabled
			// it, so panning and pinching never mix.
			if (touchEnabled && motionevent.getPointerCount() != 2) {
				gestureDetector.onTouchEvent(motionevent);
			}
		}
		return true;
	}
}
