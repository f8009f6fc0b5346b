/*
 * A fighting unit sprite on the battle map that walks to its post, idles there, steps toward
 * nearby monsters, plays a timed attack animation, and finally dies and fades out. setType loads
 * stats from the activity's soldier config and adds bought-skill bonuses; the constructor then
 * places the unit and starts the Sprite thread. onMove runs targeting and the movement state
 * machine held in state, advanceFrame steps the animation and calls attack on the last attack
 * frame, and draw paints the sprite, health bar and icons. draw also recomputes bounds, the screen
 * rectangle read by onTouch, attack and onMove's overlap test, so those checks use the rectangle
 * from the latest draw. onCheck adds regeneration or a countdown to death, depending on type.
 */
package com.velrovo.spawn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.game.EnemyType;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameImages;
import com.velrovo.sprite.Sprite;
import com.velrovo.creature.Monster;
import com.velrovo.game.effect.Projectile;
import com.velrovo.view.BattleMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tower extends Sprite {
	/**
	 * Android 4x5 ColorMatrix used while flashing: each colour channel is doubled and given an
	 * offset of 2, and alpha is kept.
	 */
	public static final float[] HIT_MATRIX = { 2.0F, 0.0F, 0.0F, 0.0F, 2.0F,
			0.0F, 2.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 2.0F, 0.0F, 2.0F, 0.0F,
			0.0F, 0.0F, 1.0F, 0.0F, };
	/**
	 * The identity ColorMatrix, applied on the draw where a flash ends.
	 */
	public static final float[] NORMAL_MATRIX = { 1.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 1.0F, 0.0F, };
	/**
	 * Values for facing; when facing is FACE_LEFT, draw mirrors the bitmap horizontally around the
	 * sprite centre.
	 */
	protected final int FACE_LEFT = 0;
	protected final int FACE_RIGHT = 1;
	/**
	 * Soldier config found by type in setType; the stats are copied out of it there.
	 */
	protected EnemyType config;
	/**
	 * Per-tick movement vector, sized so that stepsLeft steps of about 5 pixels each cover the
	 * distance to a monster or back to the post.
	 */
	protected float stepX;
	protected float stepY;
	/**
	 * 面朝方向
	 */
	int facing = FACE_LEFT;
	/**
	 * Ticks spent idle in state 2; facing flips every 25 ticks.
	 */
	int tickCount;
	/**
	 * 屏幕上的点击及攻击区域
	 */
	Rect bounds;
	/**
	 * 是否正在攻击目标
	 */
	protected boolean engaged = false;
	private int tier;
	private int unusedFlag;
	protected int alpha;
	/**
	 * 下一步剩余路长
	 */
	protected int stepsLeft;
	/**
	 * 图片宽度<br>
	 * 图片高度
	 */
	protected int width, height;
	/**
	 * 血量
	 */
	private int health;
	/**
	 * 最大血量
	 */
	int maxHealth;
	/**
	 * 受击闪烁计时
	 */
	int flashTimer = 0;
	/**
	 * Copied from config; lets the unit pick flying monsters as targets, which attack then fires a
	 * Projectile at.
	 */
	private boolean attackFly;

	/** 目标位置 */
	protected float[] position;
	/** 偏移距离 */
	protected float[] offset;

	/**
	 * 攻击间隔及攻防属性
	 */
	private int cooldown, defense, minDamage, maxDamage;
	int type;
	/**
	 * Movement state read by onMove: 0 walks to the post and then becomes 2, 1 chases a monster or
	 * walks back, and 2 idles at the post. The constructor starts at 0.
	 */
	public int state;

	/**
	 * 攻击目标
	 */
	Monster target;

	/**
	 * 是否受击闪烁
	 */
	boolean flashing, touched, dead;
	/**
	 * 所在的视图
	 */
	BattleMapView view;
	/**
	 * 时间计时器
	 */
	int timer;
	int spare;
	/**
	 * 是否显示升级图标
	 */
	private boolean showUpgradeIcon;
	/**
	 * 是否显示出售图标
	 */
	private boolean showSellIcon;
	/**
	 * 图标帧
	 */
	private int iconFrame;
	/**
	 * 图标缩放尺寸
	 */
	private float iconScale;
	private String displayName;

	/**
	 * Order matters here: view must be set before setType, which reads view.activity, and width,
	 * height and offset must be set before setPosition, which centres on them. With a null
	 * position, setPosition is skipped and the unit keeps a zeroed position array.
	 */
	public Tower(BattleMapView view, int type, float[] position,
			float[] offset) {
		this.state = 0;
		this.position = new float[2];
		this.offset = new float[2];
		this.bounds = new Rect();
		// Lifetime for types 5 to 8: onCheck counts it down by one per call and calls die at zero,
		// so these units last 30 calls.
		this.timer = 30;
		this.unusedFlag = 0;
		this.tickCount = 0;
		this.height = 0;
		this.width = 0;
		this.stepsLeft = 0;
		this.health = 0;
		this.flashing = false;
		this.flashTimer = 0;
		this.touched = false;
		this.dead = false;
		this.type = 0;
		this.spare = 0;
		this.engaged = false;
		this.alpha = 255;
		this.attackFly = false;
		this.showUpgradeIcon = false;
		this.showSellIcon = false;
		this.iconFrame = 0;
		this.iconScale = 0.2F;
		this.view = view;
		setType(type);
		this.offset = offset;
		if (position != null) {
			setPosition(position);
		}
		reset();
		startThread();
	}

	/**
	 * 设置是否在攻击目标,攻击时面向目标
	 * 
	 * @param engaged
	 */
	private void setEngaged(boolean engaged) {
		// Needs target to be set when engaged is true. Engaging switches to attack animation 1 and
		// faces the target by comparing horizontal centres; disengaging only clears the flag and
		// leaves animation and facing unchanged.
		this.engaged = engaged;
		if (engaged) {
			if (this.currentAnimation != 1)
				this.currentAnimation = 1;
			if (this.target.getX() + this.target.getFrameWidth() / 2 < getX()
					+ this.width / 2)
				this.facing = FACE_LEFT;
			else
				this.facing = FACE_RIGHT;

		}
	}

	public final int getDefense() {
		return this.defense;
	}

	public final boolean isEngaged() {
		return this.engaged;
	}

	public final Monster getTarget() {
		return this.target;
	}

	public final boolean isDead() {
		return this.dead;
	}

	/**
	 * The dead flag makes repeat calls do nothing. Animation 2 restarts at frame 0 unless it is
	 * already playing; advanceFrame then holds its last frame, and draw fades the unit out from
	 * there.
	 */
	public final void die() {
		if (!this.dead) {
			this.view.activity.getSoundManager().play(6);
			this.dead = true;
			this.engaged = false;
			this.health = 0;
			if (this.currentAnimation != 2) {
				this.currentAnimation = 2;
				this.frameIndex = 0;
			}
			this.view.activity.updateAchievement(16);
		}
	}

	/**
	 * Animates only while dead, engaged or not in state 2; an idle unit in state 2 is held on
	 * frame 0. An engaged unit waits on frame 0, then plays through and lands the hit on the last
	 * frame before wrapping, so the wait plus the frames span about one cooldown.
	 */
	@Override
	public void advanceFrame() {
		if ((this.dead) || (this.state != 2) || (this.engaged)) {
			if ((this.engaged) && (!this.dead)) {
				if (this.frameIndex == 0) {
					// 攻击间隔未到时停在第一帧
					if (getWaitCount() > 0)
						setWaitCount(getWaitCount() - 1);
					if (getWaitCount() > 0)
						return;
					// Holds the attack animation on frame 0 for the rest of the cooldown, counted
					// in advanceFrame calls. For example, cooldown 60, a 4-frame animation and
					// getFrameTime() 5 give (60 - 20) / 5 = 8 calls. getFrameTime() must not be zero.
					setWaitCount((this.cooldown - ((int[]) this.frames
							.get(this.currentAnimation)).length
							* getFrameTime())
							/ getFrameTime());
				}
			}
			int[] animationFrames = (int[]) this.frames.get(this.currentAnimation);
			// attack runs while the last attack frame is shown, before the wrap to 0, so one hit
			// lands per animation cycle.
			if ((this.engaged)
					&& (this.frameIndex == ((int[]) this.frames
							.get(this.currentAnimation)).length - 1))
				attack(this.target);
			// A dying unit stops on its last frame; draw watches for this frame to start the fade.
			if ((this.dead)
					&& (this.frameIndex == ((int[]) this.frames
							.get(this.currentAnimation)).length - 1)) {
				this.frameIndex = (((int[]) this.frames.get(this.currentAnimation)).length - 1);
				return;
			}
			this.frameIndex = ((this.frameIndex + 1) % animationFrames.length);
			return;
		}
		this.frameIndex = 0;
	}

	public void draw(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		// A new Paint on each draw carries the flash filter and the fade alpha for the sprite
		// only; the caller's paint is used for the icons.
		Paint spritePaint = new Paint();
		if (this.flashing) {
			// The flash lasts until flashTimer reaches 300. At getFrameTime() 5 that is 60 draws.
			this.flashTimer += getFrameTime();
			spritePaint
					.setColorFilter(new ColorMatrixColorFilter(HIT_MATRIX));
		}

		// flashTimer grows by the frame time on each flashing draw; once it reaches 300 the flash
		// ends and the counter restarts, so calling flash() while already flashing does not extend
		// the flash.
		if (this.flashTimer >= 300) {
			this.flashTimer = 0;
			this.flashing = false;
			spritePaint.setColorFilter(new ColorMatrixColorFilter(NORMAL_MATRIX));
		}
		// Fade: alpha drops by 20 per draw once the death animation holds its last frame. From 255
		// it is 15 after 12 draws and -5 on the 13th, when the unit removes itself and draws
		// nothing more.
		if ((this.dead)
				&& (this.frameIndex == ((int[]) this.frames
						.get(this.currentAnimation)).length - 1)) {
			this.alpha -= 20;
			if (this.alpha <= 0) {
				removeFromView();
				return;
			}
			spritePaint.setAlpha(this.alpha);
		}
		// save and restore confine the mirroring to the sprite bitmap, so the bounds, bar and
		// icons are not flipped.
		canvas.save();
		if (this.facing == FACE_LEFT)
			canvas.scale(-1.0F, 1.0F, getX() + this.width / 2
					+ offsetX, getY() + this.height / 2 + offsetY);
		int bitmapIndex = ((int[]) this.frames.get(this.currentAnimation))[this.frameIndex];
		canvas.drawBitmap(GameImages.soldierFrames[0][bitmapIndex], getX()
				+ offsetX, getY() + offsetY, spritePaint);
		spritePaint.reset();
		canvas.restore();
		// bounds maps the sprite's map position into screen space using the view's scale and
		// pivot; width and height are added unscaled. At scale 1 the pivot term is 0, so left is x
		// plus offsetX.
		int left = (int) ((int) getX() * this.view.getScale()
				+ (int) offsetX + (int) (this.view.pivotX
				* (1.0F - this.view.getScale()) / this.view.getScale()));
		int top = (int) ((int) getY() * this.view.getScale()
				+ (int) offsetY + (int) (this.view.pivotY
				* (1.0F - this.view.getScale()) / this.view.getScale()));
		int right = left + this.width;
		int bottom = top + this.height;
		this.bounds.set(left, top, right, bottom);
		spritePaint.setAntiAlias(true);

		// ---------绘制血条--------开始---------
		spritePaint.setColor(Color.RED);
		// The bar sits 5 pixels above the sprite, is inset 5 pixels on each side of the bounds
		// width, and is 3.5 pixels tall.
		float barX = getX() + offsetX + 5.0F;
		float barY = getY() - 5.0F + offsetY;
		float barWidth = (this.bounds.width() - 10);
		spritePaint.setAlpha(180);
		canvas.drawRoundRect(new RectF(barX, barY, barX + barWidth, 3.5F + barY), 1.0F,
				1.0F, spritePaint);
		spritePaint.setColor(Color.BLACK);
		spritePaint.setStyle(Paint.Style.STROKE);
		spritePaint.setStrokeWidth(0.5F);
		spritePaint.setAlpha(180);

		canvas.drawRoundRect(new RectF(barX, barY, barX + barWidth, 3.5F + barY), 1.0F,
				1.0F, spritePaint);
		spritePaint.setStyle(Paint.Style.FILL);
		spritePaint.setColor(Color.GREEN);
		spritePaint.setAlpha(180);
		// The green fill scales with health: barWidth 30, health 45 and maxHealth 90 give a fill
		// 15 wide.
		canvas.drawRoundRect(new RectF(barX, barY, barX + barWidth * this.health
				/ this.maxHealth, 3.5F + barY), 1.0F, 1.0F, spritePaint);
		// ---------绘制血条--------结束---------

		canvas.save();
		// Icons pop in: the scale starts at 0.2 and grows by 0.4 per draw, clamped at 1, so six
		// draws use 0.2, 0.6 and then about 1. After the sixth draw both flags are cleared.
		// Upgrade shows missIcon and sell shows blowIcon, centred above the sprite, and upgrade
		// wins when both flags are set.
		if (this.showUpgradeIcon) {
			canvas.scale(this.iconScale, this.iconScale, getX()
					+ this.width / 2 + offsetX, getY()
					- GameBitmaps.missIcon.getHeight() / 2 + offsetY);

			canvas.drawBitmap(GameBitmaps.missIcon, getX()
					+ (this.width - GameBitmaps.missIcon.getWidth()) / 2
					+ offsetX,
					getY() - GameBitmaps.missIcon.getHeight() + offsetY,
					paint);
			this.iconScale += 0.4F;
			if (this.iconScale >= 1.0F)
				this.iconScale = 1.0F;

			this.iconFrame += 1;
			if (this.iconFrame == 6) {
				setShowUpgradeIcon(false);
				setShowSellIcon(false);
			}
		}
		else if (this.showSellIcon) {
			canvas.scale(this.iconScale, this.iconScale, getX()
					+ this.width / 2 + offsetX, getY()
					- GameBitmaps.blowIcon.getHeight() / 2 + offsetY);

			canvas.drawBitmap(GameBitmaps.blowIcon, getX()
					+ (this.width - GameBitmaps.blowIcon.getWidth()) / 2
					+ offsetX,
					getY() - GameBitmaps.blowIcon.getHeight() + offsetY,
					paint);
			this.iconScale += 0.4F;
			if (this.iconScale >= 1.0F)
				this.iconScale = 1.0F;

			this.iconFrame += 1;
			if (this.iconFrame == 6) {
				setShowUpgradeIcon(false);
				setShowSellIcon(false);
			}
		}

		canvas.restore();
	}

	/**
	 * x and y must be in the same screen space as bounds. Only ACTION_UP changes touched; other
	 * actions are ignored.
	 */
	public final void onTouch(MotionEvent event, int x,
			int y) {
		// A release outside the bounds clears the touched flag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.bounds.contains(x, y)) {
				setTouched(true);
				return;
			}
			setTouched(false);
		}

	}

	/**
	 * 对目标造成伤害,飞行目标则发射投射物
	 * 
	 * @param monster
	 */
	public void attack(Monster monster) {
		// Damage is uniform over minDamage to maxDamage inclusive: min 3 and max 7 give nextInt(5)
		// plus 3, so 3 to 7. The target's defense is then subtracted, and a hit at or below 0 only
		// shows the hit effect. A kill disengages, a surviving target keeps the unit engaged, and
		// a target out of contact or already dead ends the engagement.
		int damage;
		// Targets for which isFlying() is true get a Projectile instead of direct damage, with
		// no contact check.
		if (monster.isFlying())
			this.view.getProjectiles().add(
					new Projectile(this.view, this, monster));
		else if ((isOverlapping(monster.getBounds(), this.bounds))
				&& (!monster.isDead())) {
			damage = new Random()
					.nextInt(1 + (this.maxDamage - this.minDamage))
					+ this.minDamage;
			switch (this.type) {
			default:
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				// Types 5 to 8 with bought skill [5][4] double the damage with a 30 percent
				// chance, before defense is subtracted.
				if ((this.view.activity.getBoughtSkills()[5][4])
						&& (new Random().nextInt(100) < 30))
					damage *= 2;
				break;
			}
			int dealt = damage - monster.getDefenseMin();
			monster.setFrozen(true);
			if (dealt <= 0) {
				monster.setShowingHitEffect(true);
			} else {
				// dealt plus the defense minimum equals damage, so the burst effect shows whenever
				// damage equals maxDamage, from either a top roll or a doubled one.
				if (dealt + monster.getDefenseMin() == this.maxDamage) {
					monster.setShowingBurstEffect(true);
				}
				int healthLeft = monster.getHealth() - dealt;
				monster.setFrozen(true);
				if (healthLeft > 0) {
					monster.setHealth(healthLeft);
					return;
				}
				monster.die();
				setEngaged(false);
			}

		} else {
			setEngaged(false);
		}
	}

	/**
	 * 设置是否被点中
	 * 
	 * @param isTouched
	 */
	public void setTouched(boolean isTouched) {
		this.touched = isTouched;
	}

	/**
	 * Stores the caller's array and shifts it in place so the sprite centre lands on the given
	 * point: width 40 and x 200 make position[0] 180 and X 180 plus offset[0]. Calling it twice
	 * with the same array shifts that array twice.
	 */
	public void setPosition(float[] position) {
		this.position = position;

		this.position[0] -= this.width / 2;

		this.position[1] -= this.height / 2;

		setX(position[0] + this.offset[0]);
		setY(position[1] + this.offset[1]);
	}

	/**
	 * The scale and frame reset only when the flag is currently off, so showing an icon that is
	 * already up does not restart its pop-in.
	 */
	public final void setShowUpgradeIcon(boolean show) {
		if (!this.showUpgradeIcon) {
			this.iconScale = 0.2F;
			this.iconFrame = 0;
		}
		this.showUpgradeIcon = show;
	}

	public final void setShowSellIcon(boolean show) {
		if (!this.showSellIcon) {
			this.iconScale = 0.2F;
			this.iconFrame = 0;
		}
		this.showSellIcon = show;
	}

	/**
	 * 复写上类方法.
	 */
	@Override
	public final void onCheck() {
		// Type 9 regains 1 percent of maxHealth per call, truncated and capped: maxHealth 250 and
		// health 100 give 102, while a maxHealth below 100 adds nothing (80 adds 0.8, so 50 stays
		// 50). Types 5 to 8 count timer down to their death.
		super.onCheck();
		switch (this.type) {
		default:
			return;
		case 9:
			this.health = ((int) (this.health + this.maxHealth / 100.0F));
			if (this.health > this.maxHealth) {
				this.health = this.maxHealth;
			}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			this.timer -= 1;
			if ((this.timer <= 0)) {
				die();
			}
			break;
		}

	}

	/**
	 * 复写基类种方法.
	 */
	@Override
	public final void onMove() {
		// Units with attackFly first look for flying monsters within 150 of their centre, and stay
		// engaged while the target is listed, flying, alive and in range; while that holds, the
		// rest of the method is skipped. Next, outside state 0, ground targeting runs, and finally
		// the state switch moves the unit.
		super.onMove();
		// 是否为空对空
		if (this.attackFly) {
			// 为正常情况
			if (!this.dead) {
				if (!this.engaged) {
					// The loop has no break, so when several flying monsters are in range, the
					// last one in the enemy list becomes the target.
					for (Monster monster : (CopyOnWriteArrayList<Monster>) this.view
							.getEnemies()) {
						// Absolute values are taken of each centre coordinate before subtracting;
						// the root of the squared sum is then compared against 150.
						float dx = Math.abs(monster.getX() + monster.getFrameWidth()
								/ 2)
								- Math.abs(getX() + this.width / 2);
						float dy = Math.abs(monster.getY() + monster
								.getFrameHeight() / 2)
								- Math.abs(getY() + this.height / 2);
						if ((monster.isFlying())
								&& (Math.sqrt(dx * dx + dy * dy) <= 150.0D)
								&& (!monster.isDead())) {
							this.target = monster;
							setEngaged(true);
						}
					}
				} else if ((this.view.getEnemies().indexOf(this.target) != -1)
						&& (this.target.isFlying())) {
					if ((this.view.getEnemies().indexOf(this.target) != -1)
							&& (!this.target.isDead())) {
						float dx = Math.abs(this.target.getX()
								+ this.target.getFrameWidth() / 2)
								- Math.abs(getX() + this.width / 2);
						float dy = Math.abs(this.target.getY()
								+ this.target.getFrameHeight() / 2)
								- Math.abs(getY() + this.height / 2);
						if (Math.sqrt(dx * dx + dy * dy) <= 150.0D) {
							setEngaged(true);
						} else {
							setEngaged(false);
						}
					} else
						setEngaged(false);
				}
			}
			if (this.engaged)
				return;
		}

		// Targeting is skipped in state 0, so a unit walking to its post ignores monsters until it
		// arrives.
		if ((!this.engaged) && (!this.dead) && (this.state != 0)) {
			// 攻击区域内有怪物则开始攻击
			for (Monster monster : (CopyOnWriteArrayList<Monster>) this.view
					.getEnemies()) {
				// A monster overlapping bounds is engaged at once; flying monsters qualify only
				// for attackFly units.
				if ((this.attackFly || !monster.isFlying())
						&& (isOverlapping(monster.getBounds(), this.bounds))
						&& (!monster.isDead())) {
					this.target = monster;
					setEngaged(true);
					return;
				}
			}

			// 寻找附近的怪物并向其移动
			boolean found = false;
			for (Monster monster : (CopyOnWriteArrayList<Monster>) this.view
					.getEnemies()) {
				if (!this.attackFly && monster.isFlying())
					continue;
				float dx = monster.getX() + monster.getFrameWidth() / 2
						- (getX() + this.width / 2);
				float dy = monster.getY() + monster.getFrameHeight() / 2
						- (getY() + this.height / 2);
				double distance = Math.sqrt(dx * dx + dy * dy);
				if (monster.isDead() || !(distance <= 100.0D))
					continue;
				// Chase steps are about 5 pixels long: a distance of 62 gives 12 steps of about
				// 5.17. Under 5 pixels stepsLeft is 0 and the previous vector stays, but case 1
				// moves only while stepsLeft is positive, so the unit stands still.
				this.stepsLeft = (int) distance / 5;
				if (this.stepsLeft > 0) {
					this.stepX = dx / this.stepsLeft;
					this.stepY = dy / this.stepsLeft;
				}
				found = true;
				break;
			}

			if (found && this.state != 0) {
				this.state = 1;
			} else if (this.state != 0 && this.state == 1) {
				// 没有目标时返回原位置
				float dx = getPosition()[0] + this.offset[0] - getX();
				float dy = getPosition()[1] + this.offset[1] - getY();
				this.stepsLeft = (int) Math.sqrt(dx * dx + dy * dy) / 5;
				if (this.stepsLeft > 0) {
					this.stepX = dx / this.stepsLeft;
					this.stepY = dy / this.stepsLeft;
				} else {
					this.stepX = 0.0F;
					this.stepY = 0.0F;
					this.state = 0;
				}
			}
		}

		switch (this.state) {
		default:
			break;
		// Walks the remaining stepsLeft using stepX and stepY while facing the post; when the
		// count is spent, it enters state 2, clears the view's showArrow and picks a random
		// facing.
		case 0:
			if (!this.dead) {
				if (this.currentAnimation != 0) {
					this.currentAnimation = 0;
				}
				if (this.stepsLeft > 0) {
					if (getPosition()[0] < getX()) {
						this.facing = FACE_LEFT;
					} else {
						this.facing = FACE_RIGHT;
					}
					if (getX() != getPosition()[0]) {
						setX(getX() + this.stepX);
					}
					if (getY() != getPosition()[1]) {
						setY(getY() + this.stepY);
					}
					this.stepsLeft -= 1;
					break;
				}
				this.view.showArrow = false;
				this.state = 2;
				this.facing = (new Random().nextInt(2) == 0 ? 1 : 0);
			}
			break;
		case 1:
			if ((!this.engaged) && (!this.dead)) {
				if (this.currentAnimation != 0) {
					this.currentAnimation = 0;
				}
				if (this.stepsLeft > 0) {
					if (this.stepX < 0.0F) {
						this.facing = FACE_LEFT;
					} else {
						this.facing = FACE_RIGHT;
					}
					setX(getX() + this.stepX);
					setY(getY() + this.stepY);

					this.stepsLeft -= 1;
				}
			}
			break;
		case 2:
			// Every 25 idle ticks the unit turns around.
			tickCount++;
			if (this.tickCount % 25 == 0) {
				this.tickCount = 0;
				this.facing = (this.facing == 0 ? 1 : 0);
			}
			break;

		}

	}
	/**
	 * Needs view set and GameImages.soldierFrames[0][0] present; every type uses bitmap set 0 for
	 * its size and frames. Stats come from the config, bought skills then add bonuses by type
	 * group, and maxHealth is set last so the bar starts full. Types 5 to 8 with skills [5][0] to
	 * [5][3] gain 8 minimum and 12 maximum damage, 110 health and 2 defense.
	 */
	public final void setType(int type) {
		this.type = type;
		this.width = GameImages.soldierFrames[0][0].getWidth();
		this.height = GameImages.soldierFrames[0][0].getHeight();
		addFrames(GameImages.soldierFrameIndex[0]);
		this.config = this.view.activity.findSoldier(type);
		setFrameTime(this.config.getCurrFrameSpeed());
		setSpeed((float) this.config.getMoveSpeed());
		this.displayName = this.config.getName();
		this.minDamage = this.config.getMinAttack();
		this.maxDamage = this.config.getMaxAttack();
		this.cooldown = this.config.getAttackSpeed();
		this.defense = this.config.getPhysicalDefense();
		this.tier = this.config.getPixelsPerMove();
		this.health = this.config.getLifeValue();
		this.maxHealth = this.health;
		this.attackFly = this.config.isAttackFly();
		switch (this.type) {
		default:
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// Types 0 to 4 gain up to 100 extra health and 2 defense from skills [1][0], [1][1]
			// and [1][3].
			if (this.view.activity.getBoughtSkills()[1][0])
				this.health = (50 + this.health);
			if (this.view.activity.getBoughtSkills()[1][1])
				this.defense = (2 + this.defense);
			if (this.view.activity.getBoughtSkills()[1][3])
				this.health = (50 + this.health);
			break;
		case 5:
		case 6:
		case 7:
		case 8:

			if (this.view.activity.getBoughtSkills()[5][0]) {
				this.minDamage = (2 + this.minDamage);
				this.maxDamage = (3 + this.maxDamage);
			}
			if (this.view.activity.getBoughtSkills()[5][1]) {
				this.health = (30 + this.health);
				this.minDamage = (2 + this.minDamage);
				this.maxDamage = (3 + this.maxDamage);
			}
			if (this.view.activity.getBoughtSkills()[5][2]) {
				this.health = (30 + this.health);
				this.defense = (1 + this.defense);
				this.minDamage = (2 + this.minDamage);
				this.maxDamage = (3 + this.maxDamage);
			}
			if (this.view.activity.getBoughtSkills()[5][3]) {
				this.health = (50 + this.health);
				this.defense = (1 + this.defense);
				this.minDamage = (2 + this.minDamage);
				this.maxDamage = (3 + this.maxDamage);
			}
			break;

		}
		this.maxHealth = this.health;

	}

	public final void setHealth(int health) {
		this.health = health;
	}

	@Override
	public final Rect getBounds() {
		return this.bounds;
	}

	/**
	 * Stops the sprite's thread before taking it out of the view's sprite list; a sprite that is
	 * no longer listed is left alone.
	 */
	public void removeFromView() {
		if (this.view.getSprites().indexOf(this) != -1) {
			stopThread();
			// Membership is checked again after stopThread() before removing.
			if (this.view.getSprites().indexOf(this) != -1)
				this.view.getSprites().remove(this);
		}
	}

	public float[] getPosition() {
		return this.position;
	}

	public boolean isTouched() {
		return this.touched;
	}

	public final int getHealth() {
		return this.health;
	}

	public final void flash() {
		this.flashing = true;
	}

	public final int getImageWidth() {
		return this.width;
	}

	public final int getImageHeight() {
		return this.height;
	}

	public final int getMinDamage() {
		return this.minDamage;
	}

	public final int getMaxDamage() {
		return this.maxDamage;
	}
}
