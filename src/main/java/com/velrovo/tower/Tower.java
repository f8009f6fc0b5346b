/*
 * Abstract grid tower on the battle map, with 80 px tiles. It shows a build animation, then level
 * frames. Each upgrade loads that level's stats, applies bought-skill bonuses and charges money.
 * Tapping a built tower toggles an option box of upgrade, sell and sometimes rally buttons.
 * onTouch reads back the box's scale and pivot, which drawDetails stores. Sell and rally modes
 * turn touches into counted taps. setType must run before upgrade, because upgrade indexes by type
 * and uses offsetY. upgrade must also run before the 13th draw finishes building, because that
 * draw reads frames[0].
 */
package com.velrovo.tower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.SpriteStyle;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameSaver;
import com.velrovo.game.GameTables;
import com.velrovo.game.SpeechBubble;
import com.velrovo.game.TowerLevel;
import com.velrovo.game.UpgradeButton;
import com.velrovo.sprite.Sprite;
import com.velrovo.sprite.SpriteThread;
import com.velrovo.view.BattleMapView;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Tower extends Sprite
{
	/**
	 * Grid position in tiles; pixel positions are row or col times 80.
	 */
	private int row = 0;
	private int col = 0;
	/**
	 * Top-left of the current bitmap in map pixels. The effects and the sell and rally icons read
	 * it.
	 */
	private float drawX = 0;
	private float drawY = 0;
	private int type = 0;
	private int level = 0;
	/**
	 * onTouch only upgrades while level + 1 stays at or below this.
	 */
	private int maxLevel = 4;
	private String name = null;
	/**
	 * Option box origin in screen pixels, recomputed by drawDetails while the tower is selected.
	 */
	protected int screenX;
	protected int screenY;
	/**
	 * Radius in pixels of the range circle, including any bought-skill bonuses.
	 */
	private int range = 0;
	private int minDamage = 0;
	private int maxDamage = 0;
	private int buildCost = 0;
	private int attackSpeed;
	private boolean special = false;
	protected Bitmap[] frames = null;
	protected int frameCount = 0;
	protected int frameIndex = 0;
	/**
	 * Size of frame 0 of the current level. The effects read it to centre on the tower.
	 */
	int width = 0;
	int height = 0;
	private boolean looping = false;
	public final int STATE_IDLE = 0;
	public final int STATE_SELECTED = 1;
	public final int STATE_SELLING = 2;
	public final int STATE_RALLYING = 3;
	protected int speed = 1;
	/**
	 * Stays true until progress reaches 100 in draw. While true, frames do not advance and the
	 * tower cannot be selected.
	 */
	protected boolean building = true;
	/**
	 * Build percentage; draw adds 8 to it on every call.
	 */
	protected float progress = 0;
	protected boolean pressed = false;
	protected boolean selected = false;
	/**
	 * Option box scale. setSelected(true) resets it to 0.2, and drawDetails then animates it.
	 */
	protected float scale = 0.2f;
	protected int slot;
	/**
	 * Pivot of the option box scale. onTouch uses the same values to undo the scale.
	 */
	public float centerX = 0;
	public float centerY = 0;
	/**
	 * Option box rectangle with a 22 px margin, set before the edge shifts in drawDetails.
	 */
	protected Rect optionBounds = new Rect();
	protected UpgradeButton upgradeButton = null;
	protected UpgradeButton sellButton = null;
	/**
	 * Left null here. drawDetails and the rally tooltip check it before use.
	 */
	UpgradeButton rallyButton = null;
	/**
	 * True when the last down landed on an enabled upgrade or sell button. On the following up,
	 * other towers then leave selection alone.
	 */
	private boolean hovered = false;
	/**
	 * Sum of every buildCost charged by upgrade; the sell refund is based on it.
	 */
	private int spent = 0;
	private boolean selling = false;
	/**
	 * Taps left in sell mode; setSelling(true) resets it to 10.
	 */
	private int sellTaps = 10;
	/**
	 * A copy-on-write list, so an effect can remove itself while drawOverlays iterates over a
	 * snapshot.
	 */
	CopyOnWriteArrayList sellEffects = new CopyOnWriteArrayList();
	private boolean rallying = false;
	private int rallyTaps = 10;
	CopyOnWriteArrayList rallyEffects = new CopyOnWriteArrayList();
	/**
	 * Vertical draw shift set by setType: -20 for types 0 to 3, and 0 otherwise.
	 */
	protected float offsetY = 0;
	protected BattleMapView gameView;

	/**
	 * The sprite thread is only created here; startThread starts it.
	 */
	public Tower(BattleMapView view, int tileY, int tileX)
	{
		gameView = view;
		row = tileY;
		col = tileX;
		// Only the upgrade and sell buttons are built here; rallyButton stays null.
		upgradeButton = new UpgradeButton(gameView.activity);
		upgradeButton.setBitmap(GameBitmaps.upgradeButton, SpriteStyle.COLOR_STYLE);
		sellButton = new UpgradeButton(gameView.activity);
		sellButton.setBitmap(GameBitmaps.sellButton, SpriteStyle.COLOR_STYLE);
		gameView.activity.getSoundManager().play(11);
		thread = new SpriteThread(this);
	}

	/**
	 * Deselecting leaves scale untouched. Reselecting restarts the box from 0.2.
	 */
	private void setSelected(boolean flag )
	{
		selected = flag;

		if(selected)
		{
			scale = 0.2f;
		}
	}

	public final int getMinDamage()
	{
		return minDamage;
	}

	public final int getMaxDamage()
	{
		return maxDamage;
	}

	public final int getFrameWidth()
	{
		return width;
	}

	public final int getFrameHeight()
	{
		return height;
	}

	public final boolean isSelected()
	{
		return selected;
	}

	public final int getAttackSpeed()
	{
		return attackSpeed;
	}

	public final int getRange()
	{
		return range;
	}

	public final boolean isSpecial()
	{
		return special;
	}

	public final boolean isHovered()
	{
		return hovered;
	}

	public final int getSlot()
	{
		return slot;
	}

	public final boolean isSelling()
	{
		return selling;
	}

	public final boolean isRallying()
	{
		return rallying;
	}

	@Override
	public void advanceFrame()
	{
		// Frames move only for a built tower outside sell and rally mode. A non-looping tower is
		// held on frame 0.
		if((!selling && !rallying) && !building)
		{
			if(looping)
			{
				// This guard avoids a modulo by zero before upgrade has counted frames. With
				// frameCount 4, the index cycles 0, 1, 2, 3, 0.
				if(frameCount > 0)
				{
					frameIndex = ++frameIndex % frameCount;
				}
			}
			else
			{
				frameIndex = 0;
			}
		}
	}

	@Override
	public final void setX(float s )
	{
		// The built-tower branch of draw uses drawX but computes y from row. setY therefore
		// changes only getY and what reads it.
		drawX = s;
	}

	@Override
	public final void setColumn(int s )
	{
		// Stored as the grid column, and setRow stores the row.
		col = s;
	}

	public final void drawOverlays(Canvas canvas , float globalShiftX , float globalShiftY )
	{
		Paint paint = new Paint();

		if(selling)
		{
			float iconX = drawX + ((width - GameBitmaps.monsterSkills[5][0].getWidth()) / 2);
			float iconY = drawY + height - GameBitmaps.monsterSkills[5][0].getHeight();
			canvas.drawBitmap(GameBitmaps.monsterSkills[5][0], iconX + globalShiftX, iconY + globalShiftY,
					paint);
		}

		// Each effect draws itself, then may remove itself in the same pass; the iteration
		// snapshot is unaffected.
		for (Iterator it = sellEffects.iterator(); it.hasNext();)
		{
			SellEffect eff = (SellEffect) it.next();
			eff.draw(canvas, globalShiftX, globalShiftY);
		}

		if(rallying)
		{
			float iconX = drawX + ((width - GameBitmaps.monsterSkills[6][0].getWidth()) / 2);
			float iconY = drawY + height - GameBitmaps.monsterSkills[6][0].getHeight();
			canvas.drawBitmap(GameBitmaps.monsterSkills[6][0], iconX + globalShiftX, iconY + globalShiftY,
					paint);
		}

		for (Iterator it = rallyEffects.iterator(); it.hasNext();)
		{
			RallyEffect eff = (RallyEffect) it.next();
			eff.draw(canvas, globalShiftX, globalShiftY);
		}

	}

	public void draw(Canvas canvas , float globalShiftX , float globalShiftY , Paint paint )
	{
		if(building)
		{
			// construction site with a progress bar above it
			drawX = (col * 80) + ((80 - GameBitmaps.towerBuildingIcons[0].getWidth()) / 2);
			// The building icon is always placed using the width of icon 0.
			drawY = (row * 80) + offsetY;
			canvas.drawBitmap(GameBitmaps.towerBuildingIcons[type], drawX + globalShiftX, drawY + globalShiftY, paint);
			// The icon offset cancels the centring term: (80-w)/2 and (w-80)/2 truncate toward
			// zero alike. So barX is col*80 + 10 plus the shift, which centres the 60 px bar in
			// the tile.
			float barX = drawX
					+ ((GameBitmaps.towerBuildingIcons[0].getWidth() - 80) / 2)
					+ globalShiftX + 10;
			float barY = drawY - 10 + globalShiftY;

			Paint barPaint = new Paint();
			barPaint.setColor(Color.YELLOW);
			// The fill is progress*60/100 px; progress 40 fills 24 px.
			canvas.drawRect(barX, barY, barX + ((progress * 60) / 100), barY + 5, barPaint);
			barPaint.setColor(Color.BLACK);
			barPaint.setStyle(Style.STROKE);
			canvas.drawRect(barX, barY, barX + 60, barY + 5, barPaint);
			barPaint.setStyle(Style.FILL);

			// Progress is drawn before it is increased. Completion comes on the 13th draw, when
			// progress goes from 96 to 104.
			progress += 8;

			if(progress >= 100)
			{
				building = false;
				// One of the first three sounds of the type, picked at random; for type 2 that is
				// 22, 23 or 24.
				int soundId = ((type * 5) + 12) + new Random().nextInt(3);
				gameView.activity.getSoundManager().play(soundId);
				// drawX is re-centred on the level frame; frames must already be set by upgrade.
				drawX = (col * 80) + ((80 - frames[0].getWidth()) / 2);
				drawY = (row * 80) + offsetY;
			}

			barPaint.setColor(Color.BLACK);
		}
		else
		{
			// y comes from row and offsetY on every draw, not from drawY.
			canvas.drawBitmap(frames[frameIndex], drawX + globalShiftX, (row * 80) + offsetY + globalShiftY, paint);
		}

		// touch area of the tile in screen coordinates
		int left = (int) ((col * 80 * gameView.getScale()) + (int) globalShiftX + (int) ((gameView.pivotX * (1 - gameView.getScale())) / gameView
				.getScale()));
		int top = (int) ((row * 80 * gameView.getScale()) + (int) globalShiftY + (int) ((gameView.pivotY * (1 - gameView.getScale())) / gameView
				.getScale()));
		// At map scale 1 the pivot term is 0, so left is col*80 plus the shift. The box stays 80
		// by 80 at any scale.
		getBounds().set(left, top, left + 80, top + 80);
	}

	public void onTouch(MotionEvent event , int touchX , int touchY )
	{
		// In sell or rally mode, only the else branch runs: a down inside bounds counts as one
		// tap.
		if((!selling && !rallying))
		{
			if(selected)
			{
				// map the touch into the scaled option box
				int adjX = (int) (touchX / scale) - (int) ((centerX * (1 - scale)) / scale);
				// This inverts canvas.scale(scale, scale, centerX, centerY). With scale 0.5 and
				// centerX 200, a touch at 150 maps to 300 - 200 = 100. Scaling 100 back about 200
				// by 0.5 gives 150.
				int adjY = (int) (touchY / scale) - (int) ((centerY * (1 - scale)) / scale);

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// hovered is cleared on every down. It is set only over an enabled upgrade or
					// sell button, which also turns the map view's touch off.
					hovered = false;

					if(((upgradeButton.getBounds().contains(adjX, adjY)) && (upgradeButton.isEnabled()))
							|| ((sellButton.getBounds().contains(adjX, adjY)) && (sellButton.isEnabled())))
					{
						hovered = true;
						gameView.setTouchEnabled(false);
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// handleTouch runs after these checks, so isPressed still reflects the
					// preceding down.
					if((upgradeButton.isPressed()) && (upgradeButton.getBounds().contains(adjX, adjY)))
					{
						// The required value is the next level's price set in upgrade; upgrade
						// itself deducts the money.
						if(   (BattleMapView.getMoney() >= upgradeButton.getPrice())
						   && (  level + 1 <= maxLevel))
						{
							upgrade(level + 1);
						}

					}
					else if((sellButton.isPressed()) && (sellButton.getBounds().contains(adjX, adjY)))
					{
						// Achievement 18 is sent on every sell. Achievement 19 is sent once the
						// view's extraCount reaches 5 or more.
						gameView.activity.updateAchievement(18);
						gameView.extraCount++;

						if(gameView.extraCount >= 5)
						{
							gameView.activity.updateAchievement(19);
						}

						// The thread is stopped and the tile state written before the refund and
						// removal.
						stopThread();
						gameView.tileStates[row][col] = 1;
						// refund 70% of what was spent, 90% for type 0 with its first slot unlocked
						int soldPrice = (spent * 7) / 10;

						// With spent 155, the refund is 1085/10 = 108; with the skill, it is
						// 1395/10 = 139.
						if((type == 0) && (gameView.activity.getBoughtSkills()[0][0]))
						{
							soldPrice = (spent * 9) / 10;
						}

						BattleMapView.setMoney(soldPrice + BattleMapView.getMoney());

						// Removal happens only if the tower is still listed, so a repeated up does
						// not remove twice.
						if(gameView.getUnits().indexOf(this) != -1)
						{
							gameView.getUnits().remove(this);
						}

					}

				}

				// Both buttons see every event while the box is open, including the up that just
				// triggered an action.
				upgradeButton.handleTouch(event, adjX, adjY);
				sellButton.handleTouch(event, adjX, adjY);
			}

			// Selection below is skipped until construction ends.
			if(building) return;

			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// pressed records that the gesture started on this tower.
				if(getBounds().contains(touchX, touchY))
				{
					pressed = true;
				}

			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if(pressed)
				{
					// another tower's open option box takes this touch
					for (Iterator it = gameView.getUnits().iterator(); it.hasNext();)
					{
						Tower tw = (Tower) it.next();

						if(tw.selected)
						{
							if((tw != this) && (tw.hovered))
							{
								return;
							}

						}

					}

					// Every unit is cast to Tower, so the units list must hold only towers. The
					// tapped tower toggles, and all the others are deselected.
					for (Iterator it = gameView.getUnits().iterator(); it.hasNext();)
					{
						Tower tw = (Tower) it.next();

						if(tw.getBounds().contains(touchX, touchY))
						{
							tw.setSelected(!tw.selected);
						}
						else
						{
							tw.setSelected(false);
						}

					}

					pressed = false;
				}
				else if(!hovered)
				{
					// An up from a gesture that began elsewhere, not on a button, closes this
					// tower's box.
					setSelected(false);
				}

			}

		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(getBounds().contains(touchX, touchY))
			{
				// Each tap plays sound 4 and spawns one effect. The tenth tap leaves the mode.
				if(selling)
				{
					gameView.activity.getSoundManager().play(4);
					sellTaps--;
					sellEffects.add(new SellEffect(this));

					if(sellTaps <= 0)
					{
						setSelling(false);
					}

				}
				else if(rallying)
				{
					gameView.activity.getSoundManager().play(4);
					rallyTaps--;
					rallyEffects.add(new RallyEffect(this));

					if(rallyTaps <= 0)
					{
						setRallying(false);
					}

				}

			}

		}

	}

	public final void setLooping(boolean flag )
	{
		looping = flag;
	}

	@Override
	public final float getX()
	{
		return drawX;
	}

	@Override
	public final void setY(float s )
	{
		drawY = s;
	}

	@Override
	public final float getY()
	{
		return drawY;
	}

	@Override
	public final void setRow(int s )
	{
		row = s;
	}

	@Override
	public final int getColumn()
	{
		return col;
	}

	public void onTick()
	{
	}

	@Override
	public final int getRow()
	{
		return row;
	}

	public final void drawDetails(Canvas canvas , float globalShiftX , float globalShiftY )
	{
		if(selected)
		{
			Paint paint = new Paint();
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.WHITE);
			paint.setAlpha(150);
			// The range circle is centred on the tile, 40 being half of 80, and drawn in map
			// space.
			canvas.drawCircle((col * 80) + (int) globalShiftX + 40,
					(row * 80) + (int) globalShiftY + 40, range,
					paint);
			paint.setStyle(Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setAlpha(255);
			canvas.save();
			// Resetting to the identity matrix puts the box in screen pixels, outside the map
			// transform. The restore call at the end brings the map matrix back.
			canvas.setMatrix(null);
			// At map scale 1 this reduces to col*80 plus shiftX minus the upgrade button width,
			// and screenY to row*80 plus shiftY minus 60.
			screenX = (int) ((col * 80 * gameView.getScale()) + (int) ((gameView.pivotX * (1 - gameView
					.getScale())) / gameView.getScale() + globalShiftX) * gameView.getScale()
					- GameBitmaps.upgradeButton.getWidth());
			screenY = (int) ((row * 80 * gameView.getScale()) + (int) ((gameView.pivotY * (1 - gameView
					.getScale())) / gameView.getScale() + globalShiftY) * gameView.getScale()
					- 60);
			centerX = screenX + (GameBitmaps.optionBoxes.getWidth() / 2);
			centerY = screenY + (GameBitmaps.optionBoxes.getHeight() / 2);
			// The pivot is taken before the edge shifts below, so only the buttons move, not the
			// scale centre.
			canvas.scale(scale, scale, centerX, centerY);
			int left = screenX - 22;
			int top = screenY - 22;
			int right = screenX + GameBitmaps.optionBoxes.getWidth() + 22;
			int bottom = screenY + GameBitmaps.optionBoxes.getHeight() + 22;
			optionBounds.set(left, top, right, bottom);

			// keep the buttons on screen at the map edges
			if(row == 0)
			{
				// At scale 1 on row 0, the buttons end up 100 px below the tile top instead of 60
				// px above it.
				screenY += 160;
			}

			if(row == 1)
			{
				screenY += 80;
			}

			if(col == 0)
			{
				screenX += 80;
			}

			if(col == 11)
			{
				screenX -= 80;
			}

			upgradeButton.setX(screenX);
			upgradeButton.setY(screenY);

			// From level 3 the upgrade button is not drawn and is marked undrawn.
			if(level < 3)
			{
				upgradeButton.draw(canvas, paint);
			}
			else
			{
				upgradeButton.setDrawn(false);
			}

			// The sell button follows the upgrade button's x with an 80*scale gap, even when
			// upgrade is hidden.
			sellButton.setX((int) (upgradeButton.getX() + GameBitmaps.upgradeButton.getWidth() + (80 * gameView.getScale())));
			sellButton.setY(screenY);
			sellButton.draw(canvas, paint);

			// The rally button appears only for type 1, inset 6 px and 15 px from the box's
			// bottom-right corner.
			if(type == 1)
			{
				if(rallyButton != null)
				{
					rallyButton.setX(screenX + GameBitmaps.optionBoxes.getWidth()
											 - GameBitmaps.rallyIcon.getWidth() - 6);
					rallyButton.setY(screenY + GameBitmaps.optionBoxes.getHeight()
											 - GameBitmaps.rallyIcon.getHeight() - 15);
				rallyButton.draw(canvas, paint);
				}

			}

			// The tooltip describes level + 1. Type 1 gets only the name and introduction.
			if(upgradeButton.isClicked())
			{
				SpannableStringBuilder str = new SpannableStringBuilder();
				SpannableString str2 = new SpannableString(gameView.activity.findTower(type, level + 1).getName());
				str2.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str2.setSpan(new AbsoluteSizeSpan(20), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.append(str2);
				str.append("\n\n");
				SpannableString text = new SpannableString(gameView.activity.findTower(type, level + 1).getIntroduction());
				str.append(text);
				str.append("\n\n");

				if(type != 1)
				{
					SpannableString damage = new SpannableString(gameView.getResources().getString(R.string.attackValue)
																		 + gameView.activity.findTower(type, level + 1).getMinAttack()
																		 + "-" + gameView.activity.findTower(type, level + 1).getMaxAttack());
					damage.setSpan(new StyleSpan(Typeface.BOLD), 0, damage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The colour span starts at index 3, so the first three characters keep the
					// default colour.
					damage.setSpan(new ForegroundColorSpan(0xFFF4C831), 3, damage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.append(damage);
					str.append("\n");
					SpannableString attackSpeed = new SpannableString(gameView.getResources().getString(R.string.attackSpeed)
																		  + (gameView.activity.findTower(type, level + 1).getAttackSpeed() / (float) 1000)
																		  + "s");
					attackSpeed.setSpan(new StyleSpan(Typeface.BOLD), 0, attackSpeed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					attackSpeed.setSpan(new ForegroundColorSpan(0xFFF4C831), 3, attackSpeed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.append(attackSpeed);
					str.append("\n");
					SpannableString range = new SpannableString(gameView.getResources().getString(R.string.attackRange)
																	   + gameView.activity.findTower(type, level + 1).getAttackRange()
																	   + "m");
					range.setSpan(new StyleSpan(Typeface.BOLD), 0, range.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					range.setSpan(new ForegroundColorSpan(0xFFF4C831), 3, range.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					str.append(range);
				}

				// The bubble is anchored at the button centre and gets the same scale and pivot as
				// the box.
				new SpeechBubble(str).drawBubble(canvas, upgradeButton.getX() + (upgradeButton.getBitmap().getWidth() / 2),
						upgradeButton.getY() + (upgradeButton.getBitmap().getHeight() / 2), scale, new float[]{centerX, centerY});
			}
			else if(level == 2)
			{
			}
			else if(level == 3)
			{
			}
			else
			{
			}

			if(sellButton.isClicked())
			{
				// This formula mirrors the refund in onTouch; the two must stay in step.
				int soldPrice = (spent * 7) / 10;

				if((type == 0) && (gameView.activity.getBoughtSkills()[0][0]))
				{
					soldPrice = (spent * 9) / 10;
				}

				SpannableStringBuilder str = new SpannableStringBuilder();
				SpannableStringBuilder text = new SpannableStringBuilder(gameView.getResources().getString(R.string.sellTitle));
				text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new AbsoluteSizeSpan(20), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.append(text);
				str.append("\n\n");
				text = new SpannableStringBuilder(gameView.getResources().getString(R.string.sellMessage, 70, soldPrice));
				str.append(text);
				new SpeechBubble(str).drawBubble(canvas, sellButton.getX() + (sellButton.getBitmap().getWidth() / 2),
						sellButton.getY() + (sellButton.getBitmap().getHeight() / 2), scale, new float[]{centerX, centerY});
			}
			else if(rallyButton != null && rallyButton.isClicked())
			{
				SpannableStringBuilder str = new SpannableStringBuilder();
				SpannableStringBuilder text = new SpannableStringBuilder(gameView.getResources().getString(R.string.rallyTitle));
				text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new AbsoluteSizeSpan(20), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.append(text);
				str.append("\n\n");
				text = new SpannableStringBuilder(gameView.getResources().getString(R.string.rallyMessage));
				str.append(text);
				new SpeechBubble(str).drawBubble(canvas, rallyButton.getX() + (rallyButton.getBitmap().getWidth() / 2),
						rallyButton.getY() + (rallyButton.getBitmap().getHeight() / 2), scale, new float[]{centerX, centerY});
			}

			canvas.restore();
		}

		// animate the option box scale towards the map scale
		if((scale < gameView.getScale()) && (gameView.getScale() >= TribeTDActivity.overlayScale))
		{
			// Steps 0.2 per draw and clamps. The target is the map scale or overlayScale,
			// whichever is larger. E.g. from 0.2 towards 1.0 takes four draws.
			scale += 0.2f;

			if(scale >= gameView.getScale())
			{
				scale = gameView.getScale();
			}

		}
		else if((scale < TribeTDActivity.overlayScale) && (gameView.getScale() <= TribeTDActivity.overlayScale))
		{
			scale += 0.2f;

			if(scale >= TribeTDActivity.overlayScale)
			{
				scale = TribeTDActivity.overlayScale;
			}

		}
		else if((scale > gameView.getScale()) && (gameView.getScale() <= TribeTDActivity.overlayScale))
		{
			scale -= 0.2f;

			if(scale <= TribeTDActivity.overlayScale)
			{
				scale = TribeTDActivity.overlayScale;
			}

		}
		else if((scale > gameView.getScale()) && (gameView.getScale() >= TribeTDActivity.overlayScale))
		{
			scale -= 0.2f;

			if(scale <= gameView.getScale())
			{
				scale = gameView.getScale();
			}

		}

	}

	public final void setSelling(boolean flag )
	{
		selling = flag;

		// Entering the mode refills taps and closes the option box; leaving changes nothing else.
		if(selling)
		{
			sellTaps = 10;
			setSelected(false);
		}

	}

	public final void setRallying(boolean flag )
	{
		rallying = flag;

		if(rallying)
		{
			rallyTaps = 10;
			setSelected(false);
		}

	}

	@Override
	public final void startThread()
	{
		thread.running = true;
		thread.active = true;

		// Thread.start is called only when the thread is not alive; a live thread just gets its
		// flags set.
		if(!thread.isAlive())
		{
			thread.start();
		}

	}

	/**
	 * Loads the stats for newLevel, charges its price from money and adds it to spent, so selling
	 * refunds part of every level bought. Callers check money first; this method does not.
	 */
	public void upgrade(int newLevel)
	{
		// level is set first, so the bullet update and later checks see the new value.
		level = newLevel;

		// Level 0 is silent. Levels 1 and 2 pick one of the first three sounds, and 3 and 4 use
		// the fourth and fifth. For type 3 at level 4 that is sound 31.
		if(newLevel != 0)
		{
			// each tower type has five sounds starting at 12
			switch(newLevel)
			{
				case 0:
				case 1:
				case 2:
				{
					int soundId = ((type * 5) + 12) + new Random().nextInt(3);
					gameView.activity.getSoundManager().play(soundId);
					break;
				}

				case 3:
				{
					int soundId = ((type * 5) + 12) + 3;
					gameView.activity.getSoundManager().play(soundId);
					break;
				}

				case 4:
				{
					int soundId = ((type * 5) + 12) + 4;
					gameView.activity.getSoundManager().play(soundId);
					break;
				}
			}
		}

		if(newLevel == 2)
		{
			gameView.activity.getAchievementDone()[type] = true;
			GameSaver.saveAchievements(gameView.activity);

			// The scan stops at the first false flag, so achievement 5 fires only when flags 0
			// through 3 are all set.
			for (int index = 0; index < gameView.activity.getAchievementDone().length; ++index)
			{
				if(gameView.activity.getAchievementDone()[index])
				{
					if(index == 3)
					{
						gameView.activity.updateAchievement(5);
					}

				}
				else
				{
					break;
				}

			}

		}

		if(type == 1)
		{
			// Type 1 must be a MineTower. Each of its bullets gets the new level.
			MineTower mine = (MineTower) this;

			for (Iterator it = mine.getBullets().iterator(); it.hasNext();)
			{
				com.velrovo.spawn.Tower bullet = (com.velrovo.spawn.Tower) it.next();
				bullet.setType(((Tower) mine).level);
			}

		}

		TowerLevel levelInfo = gameView.activity.findTower(type, newLevel);
		name = levelInfo.getName();
		setFrameTime(levelInfo.getCurrFrameSpeed());
		// Stats are reloaded from the level table each time, so the skill bonuses below do not
		// pile up across upgrades.
		minDamage = levelInfo.getMinAttack();
		maxDamage = levelInfo.getMaxAttack();
		attackSpeed = levelInfo.getAttackSpeed();
		range = levelInfo.getAttackRange();
		buildCost = levelInfo.getBuildPrice();
		special = levelInfo.isAttackFly();

		if((type == 2) && (gameView.activity.getBoughtSkills()[2][2]))
		{
			// A 10% discount: a price of 250 charges 225, and both spent and money use the
			// discounted cost.
			buildCost = (levelInfo.getBuildPrice() * 9) / 10;
		}

		if((type == 3) && (gameView.activity.getBoughtSkills()[3][2]))
		{
			buildCost = (levelInfo.getBuildPrice() * 9) / 10;
		}

		spent += buildCost;
		BattleMapView.setMoney(BattleMapView.getMoney() - buildCost);
		// Only non-null frames are counted, and advanceFrame cycles the first frameCount entries.
		// Frames must therefore be packed from index 0, and frames[0] must exist.
		frameCount = 0;
		frames = GameBitmaps.towerActorFrames[type][newLevel];

		for (int index = 0; index < frames.length; index++)
		{
			if(frames[index] != null)
			{
				frameCount++;
			}

		}

		width = frames[0].getWidth();
		height = frames[0].getHeight();
		drawX = (col * 80) + ((80 - frames[0].getWidth()) / 2);
		drawY = (row * 80) + offsetY;

		// Only levels 0 to 2 look up the next price, so findTower is asked for at most level 3
		// here.
		if(level <= 2)
		{
			int nextCost = gameView.activity.findTower(type, newLevel + 1).getBuildPrice();

			if(((type == 2) && (gameView.activity.getBoughtSkills()[2][2])))
			{
				nextCost = (nextCost * 9) / 10;
			}

			if(((type == 3) && (gameView.activity.getBoughtSkills()[3][2])))
			{
				nextCost = (nextCost * 9) / 10;
			}

			upgradeButton.setPrice(nextCost);
		}
		else if(level == 2)
		{
		}
		else if(level == 3)
		{
		}
		else
		{
		}

		if(type == 0)
		{
		}
		else if(type == 1)
		{
		}
		else if(type == 2)
		{
		}
		else if(type == 3)
		{
		}

		// Each bought range skill adds 25 px after the base stats are loaded.
		if((type == 0) && (gameView.activity.getBoughtSkills()[0][1]))
		{
			range += 25;
		}

		if((type == 0) && (gameView.activity.getBoughtSkills()[0][3]))
		{
			range += 25;
		}

		if((type == 2) && (gameView.activity.getBoughtSkills()[2][0]))
		{
			range += 25;
		}

		if((type == 2) && (gameView.activity.getBoughtSkills()[2][3]))
		{
			// The 5% damage bonus uses integer math: 30 becomes 31, while 19 stays 19.
			minDamage += (minDamage * 5) / 100;
			maxDamage += (maxDamage * 5) / 100;
		}

		if((type == 3) && (gameView.activity.getBoughtSkills()[3][0]))
		{
			minDamage += (minDamage * 5) / 100;
			maxDamage += (maxDamage * 5) / 100;
		}

		if((type == 3) && (gameView.activity.getBoughtSkills()[3][1]))
		{
			range += 25;
		}

		// the stage limits how far towers may be upgraded
		if(level < 2)
		{
			// Checked only below level 2. Mode 1 compares against hardLevelCaps, mode 2 against
			// hellLevelCaps, and towerLevelCaps applies in every mode.
			switch(gameView.getModeIndex())
			{
				case 1:
				{
					if(level >= GameTables.hardLevelCaps[gameView.getLevelIndex()])
					{
						// For example, a hardLevelCaps entry of 1 disposes the button once level 1
						// is reached.
						upgradeButton.dispose();
					}

				}
				break;
				case 2:
				{
					if(newLevel >= GameTables.hellLevelCaps[gameView.getLevelIndex()])
					{
						upgradeButton.dispose();
					}

				}
				break;
			}

			if(newLevel >= GameTables.towerLevelCaps[gameView.getLevelIndex()][type])
			{
				upgradeButton.dispose();
			}

		}

	}

	@Override
	public final void pauseThread()
	{
		// Clears only the active flag; stopThread() also clears running.
		thread.active = false;
	}

	public final int getLevel()
	{
		return level;
	}

	public final int getType()
	{
		return type;
	}

	public final void setType(int newType )
	{
		// Types 0 to 3 all get offsetY -20; it must be set before upgrade computes drawY.
		type = newType;

		switch(type)
		{
			case 3:
			{
				offsetY = -20;
			}
			break;
			case 1:
			{
				offsetY = -20;
			}
			break;
			case 0:
			{
				offsetY = -20;
			}
			break;
			case 2:
			{
				offsetY = -20;
			}
		}

	}

	public final int getFrameCount()
	{
		return frameCount;
	}

	public final boolean isLooping()
	{
		return looping;
	}

	@Override
	public void stopThread()
	{
		// Selling calls this before the tower is removed from the units list.
		thread.active = false;
		thread.running = false;
	}
}
