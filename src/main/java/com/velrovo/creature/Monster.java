/*
 * Models one enemy that walks a tile path across the battle map, stops to fight towers it
 * overlaps, suffers damage-over-time and timed buffs, and draws itself with tints, a health bar
 * and skill overlays. The constructor copies stats from the EnemyType found for its type, places
 * the sprite on the first path cell and starts the sprite thread. onMove runs a two-state walker:
 * state 0 picks a direction and move count for the next cell, and state 1 moves one increment per
 * call, either in a straight line or along a quarter-circle arc. hasTarget and target are set in
 * onMove and cleared in onProjectileHit or setHasTarget(false); onCheck sets casting and
 * advanceFrame clears it, and while it is set onMove stays still. onHit counts status effects
 * down, and once dead, draw fades the sprite and then removes it from the enemy list.
 */
package com.velrovo.creature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.game.EnemyType;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameImages;
import com.velrovo.sprite.Sprite;
import com.velrovo.game.effect.AreaBlast;
import com.velrovo.game.effect.FrostBurst;
import com.velrovo.tower.Tower;
import com.velrovo.view.BattleMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class Monster extends Sprite {
	/**
	 * Map view that supplies the enemy, tower and projectile lists, the tile grid, lives, money
	 * and the view scale and pivot.
	 */
	BattleMapView world;
	/**
	 * Rows of [column, row] cells; the last row is the exit that costs lives when reached.
	 */
	int[][] path = null;
	int type = 0;
	private int health;
	private int moneyReward;
	
	public final int getHealth() {
		return health;
	}

	public final void setHealth(int health) {
		this.health = health;
	}

	private int damageMin;
	private int damageMax;
	/**
	 * Attack period taken from the type's attack speed; advanceFrame turns it into wait calls
	 * between attack animations.
	 */
	private int timeBudget;
	public final int getPathIndex() {
		return pathIndex;
	}

	public final void setPathIndex(int pathIndex) {
		this.pathIndex = pathIndex;
	}

	/**
	 * Index of the cell being left; onMove reads path[pathIndex + 1], so it stays below
	 * path.length - 1 while walking.
	 */
	int pathIndex = 0;
	/**
	 * 0 means the next step still needs its direction and move count, and 1 means the step is
	 * being walked.
	 */
	int stepState = 0;
	/**
	 * Moves left in the current step, counted down by one per move.
	 */
	float stepRemaining = 0;
	/**
	 * Total moves in the current step; stepLength - stepRemaining is the number of moves done,
	 * which sets the arc angle.
	 */
	float stepLength = 0;
	private float pixelsPerMove;
	/**
	 * Equals the 80-pixel tile size, so each diagonal arc has a radius of one tile.
	 */
	float orbitRadius = 80.0f;
	/**
	 * Lives taken when this monster reaches the last path cell.
	 */
	private int escapeCost;
	private int maxHealth;
	protected float offsetX;
	protected float offsetY;
	/**
	 * Degrees turned per move on an arc, so that stepLength moves add up to 90 degrees.
	 */
	protected float angleStep = 0.0f;
	private int frameWidth = 0;
	private int frameHeight = 0;
	/**
	 * facingLeft makes draw mirror the frame around its centre; facingRight draws it unmirrored.
	 */
	protected final int facingLeft = 0;
	protected final int facingRight = 1;
	public int facing = 0;
	/**
	 * Animation restored in the first half of an arc after the halfway switch has recorded it.
	 */
	private int lastBehavior = 0;
	/**
	 * Grows by 60 per draw while a tint applies; at 300 the tint ends and freezing clears, so a
	 * frozen tint alone lasts five draws.
	 */
	int flashTimer = 0;
	boolean frozen = false;
	/**
	 * Set by onTouch when a release lands inside the bounds computed in draw.
	 */
	boolean touched = false;
	/**
	 * True while the monster fights target instead of walking; setHasTarget(true) reads target, so
	 * target must be set first.
	 */
	boolean hasTarget = false;
	com.velrovo.spawn.Tower target = null;
	protected boolean dead = false;
	public final int getDamageMin() {
		return damageMin;
	}

	public final int getDamageMax() {
		return damageMax;
	}

	public final boolean isDead() {
		return dead;
	}

	/**
	 * Frames for this type; frame 0 supplies frameWidth and frameHeight for placement, bounds and
	 * the health bar.
	 */
	Bitmap[] frameBitmaps = null;

	public Monster(BattleMapView world, int type, int[][] path) {
		this.world = world;
		this.path = new int[path.length][path[0].length];
		for (int i = 0; i < path.length; i++) {
			for (int j = 0; j < path[i].length; j++) {
				this.path[i][j] = path[i][j];
			}
		}
		this.path = path;
		this.stepState = 0;
		this.type = type;
		castTimer = 0;
		casting = false;
		// Frames are picked by type, so every monster of a type shares the same bitmap array.
		frameBitmaps=GameImages.enemyFrames[type];
		frameWidth = frameBitmaps[0].getWidth();
		frameHeight = frameBitmaps[0].getHeight();
		// Path entries are [column, row].
		this.setColumn(path[0][0]);
		this.setRow(path[0][1]);
		// Centres the frame in its 80-pixel tile with its bottom 52 pixels below the tile top. For
		// example, column 3 with frameWidth 60 gives x 250, and row 2 with frameHeight 70 gives y
		// 142.
		this.setX(getColumn() * 80 + (80 - this.frameWidth) / 2);
		this.setY(getRow() * 80 - this.frameHeight + 52);
		// All combat and motion stats below come from this one EnemyType entry.
		EnemyType e = world.activity.findMonster(type);
		this.setFrameTime(e.getCurrFrameSpeed());
		this.setSpeed(e.getMoveSpeed());
		this.name = e.getName();
		this.moneyReward = e.getDropMoneyValue();
		this.damageMin = e.getMinAttack();
		this.damageMax = e.getMaxAttack();
		this.timeBudget = e.getAttackSpeed();
		// defenseMin takes the physical defense and defenseMax the magic defense; setArmor and
		// debuffDefense adjust them.
		this.defenseMin = e.getPhysicalDefense();
		this.defenseMax = e.getMagicDefense();

		this.pixelsPerMove = e.getPixelsPerMove();
		this.escapeCost = e.getHarm();

		this.health = e.getLifeValue();
		this.maxHealth = this.health;

		boss = e.isBoss();
		flying = e.isFly();
		Random r = new Random();
		// randomRoll is 0 or 1; only at 0 does onMove let the monster engage a tower that is not
		// targeting it, and onHit rerolls it on every fifth call.
		randomRoll = r.nextInt(2);
		addFrames(GameImages.enemyFrameIndex[type]);
		reset();
		// The thread starts last, once every field above has its value.
		this.startThread();

	}

	/**
	 * Scale of the hit or burst icon; it goes 0.2, 0.6, then stays at 1.0 over successive draws.
	 */
	private float effectScale = 0.2f;
	private boolean poisoned = false;
	/**
	 * Damage-over-time and status counters; each is counted down by one per onHit call while its
	 * flag is set.
	 */
	private int poisonTicks = 0;
	private int poisonDamage = 0;
	private boolean dropsSplashOnDeath = false;
	private boolean bleeding = false;
	private int bleedTicks = 0;
	private int bleedDamage = 0;
	private boolean slowed = false;
	private boolean skipFrame = false;
	private int slowTicks = 0;
	public boolean boosted = false;
	public int boostTicks = 0;
	private boolean fleeing = false;
	private int fleeTicks = 5;
	private boolean hasLingerEffect = false;
	private int lingerDamage = 0;
	private boolean boss = false;
	private boolean flying = false;
	private int frameCounter;
	private boolean defenseDebuffed = false;
	private boolean casting = false;
	private int castTimer = 0;
	private boolean buffAura = false;
	private int buffFrame = 0;
	private int buffTicks = 5;
	/**
	 * 4x5 colour matrices for ColorMatrixColorFilter; draw picks one for the frozen tint, the
	 * poisoned or boosted tint, and the tint reset.
	 */
	public static final float[] HIGHLIGHT_MATRIX = { 2, 0, 0, 0, 2, 0, 2, 0, 0,
			2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };

	public static final float[] POISON_MATRIX = { 1, 0, 0, 0, 0, 0, 2, 0, 0, 0,
			0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	public static final float[] NO_FILTER_MATRIX = { 1, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	private boolean rageActive = false;
	private int rageTicks = 5;
	private boolean armorActive = false;
	private int armorTicks = 5;
	private int defenseMin = 0;
	private int defenseMax = 0;
	private int randomRoll = 0;
	private String name;

	/**
	 * Advances the animation one frame and paces attacks. A cast plays until its last frame and
	 * then clears casting. With a target, frame 0 is held by a wait count that is reset to
	 * (timeBudget - frameCount * frameTime) / frameTime: with timeBudget 1000, five frames and
	 * frameTime 100 that is 5, so frame 0 spans five calls and one attack cycle spans nine. The
	 * last frame of an attack deals the hit, and a dead monster stays on its last frame so draw
	 * can fade it.
	 */
	@Override
	public void advanceFrame() {
		if (!dead && buffAura) {
			// buffFrame cycles 0 to 4 to pick the aura overlay bitmap in draw.
			buffFrame = (buffFrame + 1) % 5;
		}
		if (!dead && casting) {
			if (frameIndex == frames.get(this.currentAnimation).length - 1) {
				casting = false;
			}
		} else if (hasTarget && !dead && frameIndex == 0) {
			// 攻击间隔等待
			if (getWaitCount() > 0) {
				setWaitCount(getWaitCount() - 1);
			}
			if (getWaitCount() > 0) {
				return;
			}
			setWaitCount((timeBudget - frames.get(this.currentAnimation).length
					* getFrameTime()) / getFrameTime());
		}
		int[] animation = frames.get(this.currentAnimation);
		if (hasTarget && !dead
				&& frameIndex == frames.get(this.currentAnimation).length - 1) {
			// One hit per pass through the animation, on its last frame.
			onProjectileHit(target);
		}
		if (dead
				&& frameIndex == frames.get(this.currentAnimation).length - 1) {
			frameIndex = frames.get(this.currentAnimation).length - 1;
		} else {
			frameIndex = (frameIndex + 1) % animation.length;
		}
	}

	/**
	 * Draws at the view offset (x, y) and, as side effects, runs the tint timer, the death fade
	 * and removal, and recomputes the screen bounds that onTouch and overlap tests use.
	 */
	public final void draw(Canvas canvas, float x, float y, Paint paint) {
		// A fresh Paint each call, so tint and alpha never carry over between draws.
		Paint tintPaint = new Paint();
		if (frozen) {
			flashTimer += 60;
			tintPaint.setColorFilter(new ColorMatrixColorFilter(HIGHLIGHT_MATRIX));
		}
		// Set after the frozen filter, so when both apply the poison filter replaces it and the
		// timer grows 120 per draw.
		if (poisoned || boosted) {
			flashTimer += 60;
			tintPaint.setColorFilter(new ColorMatrixColorFilter(POISON_MATRIX));
		}
		// Once 300 is reached the timer restarts and the reset filter is drawn, ending a freeze.
		if (flashTimer >= 300) {
			flashTimer = 0;
			if (frozen) {
				setFrozen(false);
			}
			tintPaint.setColorFilter(new ColorMatrixColorFilter(NO_FILTER_MATRIX));
		}
		if (dead
				&& frameIndex == frames.get(this.currentAnimation).length - 1) {
			// Fades 60 alpha per draw once the death animation sits on its last frame: 255, 195,
			// 135, 75, 15, then below 0, when the thread stops and the monster leaves the enemy
			// list without being drawn.
			this.alpha -= 60;
			if (this.alpha <= 0) {
				if (this.world.getEnemies().indexOf((Monster) this) != -1) {
					this.stopThread();
					if (this.world.getEnemies().indexOf((Monster) this) != -1) {
						this.world.getEnemies().remove((Monster) this);
					}
				}
				return;
			}
			tintPaint.setAlpha(this.alpha);
		}
		canvas.save();
		if(rageActive){
			canvas.drawBitmap(GameBitmaps.monsterSkills[2][0], this.getX()+x+(this.frameWidth-GameBitmaps.monsterSkills[2][0].getWidth())/2, this.getY()+y+(this.frameHeight-GameBitmaps.monsterSkills[2][0].getHeight()/2), tintPaint);	
		}
		canvas.restore();
		canvas.save();
		// Mirroring happens about the frame centre, so a left-facing sprite stays in place.
		if (facing == facingLeft) {
			canvas.scale(-1, 1, this.getX() + this.frameWidth / 2+x, this.getY()
					+ this.frameHeight / 2+y);
		}
		int bitmapIndex = frames.get(this.currentAnimation)[this.frameIndex];
		canvas.drawBitmap(frameBitmaps[bitmapIndex], this.getX()+x,
				this.getY()+y, tintPaint);
		canvas.restore();
		// Maps the sprite position into screen space with the view scale and pivot. For example
		// scale 0.5, pivotX 100 and getX 200 give 100 + x + 100. Width and height are added
		// unscaled.
		int boundX = (int) (this.getX() * world.getScale()+x + (int) (world.pivotX
				* (1.0f - world.getScale()) / world.getScale()));
		int boundY = (int) (this.getY() * world.getScale()+y + (int) (world.pivotY
				* (1.0f - world.getScale()) / world.getScale()));
		int boundXplusWidth = boundX + frameWidth;
		int boundYplusHeight = boundY + frameHeight;
		this.getBounds().set(boundX, boundY, boundXplusWidth, boundYplusHeight);

		// Drawn only for a living, damaged monster, 5 pixels above the sprite.
		if (health < maxHealth && !dead) {
			tintPaint.setAntiAlias(true);
			tintPaint.setColor(Color.RED);
			float xx = this.getX()+x + 5;
			float yy = this.getY() - 5+y;
			// With bounds 60 wide the bar is 50 pixels, and health 30 of 100 fills 15 of them in
			// green.
			float wide = this.getBounds().width() - 10;
			float height2 = 3.5f;
			tintPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(xx, yy, xx + wide, yy + height2),
					1, 1, tintPaint);
			tintPaint.setColor(Color.BLACK);
			tintPaint.setStyle(Paint.Style.STROKE);
			tintPaint.setStrokeWidth(0.5f);
			tintPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(xx, yy, xx + wide, yy + height2),
					1, 1, tintPaint);
			// The style goes back to FILL after the outline, otherwise the green bar would only be
			// stroked.
			tintPaint.setStyle(Paint.Style.FILL);
			tintPaint.setColor(Color.GREEN);
			tintPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(xx, yy, xx + wide * health
					/ maxHealth, yy + height2), 1, 1, tintPaint);
		}

		canvas.save();
		// Hit icon grows about its centre over the first draws and after six draws both icon
		// effects clear; a hit icon takes priority over a burst icon. It uses the caller's paint,
		// so tints and the death fade do not apply.
		if (showingHitEffect) {
			canvas.scale(effectScale, effectScale, this.getX() + frameWidth / 2+x,
					this.getY() - GameBitmaps.missIcon.getHeight() / 2+y);
			canvas.drawBitmap(GameBitmaps.missIcon, this.getX()
					+ (frameWidth - GameBitmaps.missIcon.getWidth()) / 2+x, this.getY()
					- GameBitmaps.missIcon.getHeight()+y, paint);
			effectScale += 0.4f;
			if (effectScale >= 1.0f) {
				effectScale = 1.0f;
			}
			effectFrame++;
			if (effectFrame == 6) {
				setShowingHitEffect(false);
				setShowingBurstEffect(false);
			}
		}

		else if (showingBurstEffect) {
			// Same grow-and-expire sequence as the hit icon, with the burst bitmap.
			canvas.scale(effectScale, effectScale, this.getX() + frameWidth / 2+x,
					this.getY() - GameBitmaps.blowIcon.getHeight() / 2+y);
			canvas.drawBitmap(GameBitmaps.blowIcon, this.getX()
					+ (frameWidth - GameBitmaps.blowIcon.getWidth()) / 2+x, this.getY()
					- GameBitmaps.blowIcon.getHeight()+y, paint);
			effectScale += 0.4f;
			if (effectScale >= 1.0f) {
				effectScale = 1.0f;
			}
			effectFrame++;
			if (effectFrame == 6) {
				setShowingHitEffect(false);
				setShowingBurstEffect(false);
			}
		}

		canvas.restore();
		
		//敌人技能
		canvas.save();
		// Aura and armour overlays use tintPaint, so they fade and tint with the monster.
		if(buffAura){
			canvas.drawBitmap(GameBitmaps.monsterSkills[0][buffFrame], this.getX()+x+(this.frameWidth-GameBitmaps.monsterSkills[0][buffFrame].getWidth())/2, this.getY()+y+(this.frameHeight-GameBitmaps.monsterSkills[0][buffFrame].getHeight())/2, tintPaint);			
		}
		if(armorActive){
			canvas.drawBitmap(GameBitmaps.monsterSkills[3][0], this.getX()+x+(this.frameWidth-GameBitmaps.monsterSkills[3][0].getWidth())/2, this.getY()+y+(this.frameHeight-GameBitmaps.monsterSkills[3][0].getHeight()), tintPaint);	
		}
		canvas.restore();
	}

	/**
	 * Only a release changes touched; x and y must be in the same screen coordinates as the bounds
	 * built in draw.
	 */
	public final void onTouch(MotionEvent e, int x, int y) {
		// 如果点中敌人
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (this.getBounds().contains(x, y)) {
				touched = true;
			} else {
				touched = false;
			}
		}
	}

	protected int alpha = 255;

	/**
	 * Called from advanceFrame on the last attack frame. The hit lands only if the bounds still
	 * overlap and the tower is alive; otherwise the target is dropped so onMove resumes walking.
	 */
	protected void onProjectileHit(com.velrovo.spawn.Tower t) {
		if (isOverlapping(t.getBounds(), this.getBounds())&&!t.isDead()) {
			world.activity.getSoundManager().play(7);
			Random r = new Random();
			// Rolls from damageMin+1 to damageMax, then subtracts the defender's defense. For
			// example, min 10, max 15 and defense 4 give 7 to 11. nextInt needs damageMax >
			// damageMin, otherwise it throws.
			int damage = r.nextInt(damageMax - damageMin) + 1 + damageMin
					- t.getDefense();
			if(world.activity.getBoughtSkills()[1][4]){
				if(health-damage>0)
				health -= damage;
				else {
					this.die();
				}
			}
			// Type 31 sends a Drop carrying the damage instead of damaging the tower here.
			if(type==31){
				world.getProjectiles().add(new Drop(world, this,true,damage));
			}else{
				t.flash();
				// Zero or negative damage means the defense absorbed the roll; the tower's health
				// is left unchanged.
				if (damage <= 0) {
					t.setShowUpgradeIcon(true);
				} else {
					// 伤害达到上限
					if (t.getDefense() + damage == damageMax) {
						t.setShowSellIcon(true);
					}
					// 检测防御塔是否死亡
					if (t.getHealth() - damage > 0) {
						t.setHealth(t.getHealth() - damage);
					} else {
						t.die();
						// 死亡防御塔有可能为目标
						setHasTarget(false);
						this.target = null;
					}
				}
			}
		} else {
			setHasTarget(false);
			this.target = null;
		}
	}

	/**
	 * Restarting flashTimer gives each freeze a full five-draw tint.
	 */
	public final void setFrozen(boolean frozen) {
		this.frozen = frozen;
		flashTimer = 0;
	}

	/**
	 * poisonTicks is set to 5 whatever status is, so a poisoning lasts five onHit calls.
	 */
	public final void setPoisoned(boolean status, int damage) {
		this.poisoned = status;
		this.poisonTicks = 5;
		this.poisonDamage = damage;
	}

	/**
	 * Turns to face the target by comparing centres, and restarts the animation at frame 0 unless
	 * it is animation 4 so the attack cycle begins from its first frame.
	 */
	public final void setHasTarget(boolean hasTarget) {
		this.hasTarget = hasTarget;
		if (hasTarget) {
			if (this.currentAnimation != 4) {
				this.frameIndex = 0;
			}
			// 转向
			if (this.target.getX() + frameWidth / 2 < this.getX() + frameWidth
					/ 2) {
				this.facing = facingLeft;
			} else {
				this.facing = facingRight;
			}
		}

	}

	public final void setBleeding(boolean status, int damage) {
		this.bleeding = status;
		this.bleedTicks = 5;
		this.bleedDamage = damage;
	}

	/**
	 * Applies one round of status effects per call. Poison takes precedence over bleeding, so only
	 * one deals damage per call; damage that leaves health above 0 is subtracted and triggers the
	 * frozen tint flash, otherwise the monster dies. For example poisonDamage 8 on health 20 gives
	 * 12, then 4, then death. Slow, boost, flee, aura, rage and armour counters then tick down and
	 * switch off at 0.
	 */
	@Override
	public final void onHit() {
		super.onHit();
		if (!dead) {

			if (poisoned) {
				if (health - poisonDamage > 0) {
					setFrozen(true);
					health -= poisonDamage;
				} else {
					die();
				}
				poisonTicks--;
			if (poisonTicks <= 0) {
					setPoisoned(false, 0);
				}
			} else if (bleeding) {
				if (health - bleedDamage > 0) {
					setFrozen(true);
					health -= bleedDamage;
				} else {
					die();
				}
				bleedTicks--;
				if (bleedTicks <= 0) {
					setBleeding(false, 0);
				}
			}
			if (slowed) {
				slowTicks--;
				if (slowTicks <= 0) {
					setSlowed(false, 0);
				}
			}
			if (boosted) {
				boostTicks--;
				if (boostTicks <= 0) {
					boosted = false;
					setBoosted(false, 0);
				}
			}
			if (fleeing) {
				fleeTicks--;
				// While fleeing the animation is forced to 1, and onMove does nothing.
				if (this.currentAnimation != 1) {
					this.currentAnimation=1;
				} else if (this.currentAnimation != 2) {
					this.currentAnimation=1;
				}
				if (fleeTicks <= 0) {
					fleeing = false;
				}
			}
		}
		// The counter runs whether or not the monster is dead, rerolling randomRoll on every fifth
		// call.
		frameCounter++;
		if(frameCounter%5==0){
			frameCounter=0;
			Random rnd=new Random();
			randomRoll=rnd.nextInt(2);
		}
		// Heals 20 per call, capped at maxHealth: health 90 of 100 becomes 100.
		if(buffAura){
				if(health+20<=maxHealth){
					health+=20;
				}else{
					health=maxHealth;
				}
				buffTicks--;
				if (buffTicks <= 0) {
					setBuffAura(false);
				}
		}
		if(rageActive){
			rageTicks--;
			if(rageTicks<=0){
				setRage(false);
			}
		}
		if(armorActive){
			armorTicks--;
			if(armorTicks<=0){
				setArmor(false);
			}
		}
		
	}

	private boolean showingHitEffect = false;
	private boolean showingBurstEffect = false;
	private int effectFrame = 0;

	/**
	 * Scale and frame restart only when the effect was off, so repeated calls during the animation
	 * do not restart it.
	 */
	public final void setShowingHitEffect(boolean showingHitEffect) {
		if (!this.showingHitEffect) {
			this.effectScale = 0.2f;
			effectFrame = 0;
		}
		this.showingHitEffect = showingHitEffect;

	}

	/**
	 * While slowed the frame time doubles and onMove also skips every other call.
	 */
	public final void setSlowed(boolean status, int ticks) {
		this.slowed = status;
		this.slowTicks = ticks;
		if (status) {
			// Passes twice the type's frame speed to setFrameTime. Clearing restores the type's own
			// value.
			this.setFrameTime(world.activity.findMonster(this.type)
					.getCurrFrameSpeed() * 2);
		} else {
			this.setFrameTime(world.activity.findMonster(this.type)
					.getCurrFrameSpeed());
		}
	}
	/**
	 * Lets caster types use their skill every N calls, counted by castTimer: types 33 and 32 every
	 * 20th call on towers within 200 pixels, types 31, 24, 2 and 19 every 15th, and type 29 every
	 * 10th. Monster skills reach monsters whose centres lie within 50 pixels, and a monster
	 * already carrying the effect is skipped, so a buff is never stacked.
	 */
	@Override
	public final void onCheck() {
		super.onCheck();
		if (!dead) {
			int range=50;
			switch(this.type){
			case 33:
				castTimer++;
				if(castTimer%20==0){
					// Setting casting freezes movement in onMove until advanceFrame reaches the
					// last frame of the animation.
					if (this.currentAnimation != 4) {this.frameIndex = 0;}
					casting = true;
					castTimer = 0;
					for(Tower t:(CopyOnWriteArrayList<Tower>)world.getUnits()){
						// Distance between centres; the abs calls do not change it for
						// non-negative coordinates.
						float deltaX = (Math.abs(t.getX() + (t
								.getFrameWidth() / 2)) - Math.abs(this.getX()
								+ (this.frameWidth / 2)));
						float deltaY = (Math.abs(t.getY() + (t
								.getFrameHeight() / 2)) - Math.abs(this.getY()
								+ (this.frameHeight / 2)));
						if (Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= range*4 && !t.isSelling()) {
							t.setSelling(true);
						}
					}
				}
				break;
			case 32:
				castTimer++;
				if(castTimer%20==0){
					if (this.currentAnimation != 4) {this.frameIndex = 0;}
					casting = true;
					castTimer = 0;
					for(Tower t:(CopyOnWriteArrayList<Tower>)world.getUnits()){
						float deltaX = (Math.abs(t.getX() + (t
								.getFrameWidth() / 2)) - Math.abs(this.getX()
								+ (this.frameWidth / 2)));
						float deltaY = (Math.abs(t.getY() + (t
								.getFrameHeight() / 2)) - Math.abs(this.getY()
								+ (this.frameHeight / 2)));
						if (Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= range*4 && !t.isRallying()) {
							t.setRallying(true);
						}
					}
				}
				break;
			
			case 31:
				castTimer++;
				if(castTimer%15==0){
					if (this.currentAnimation != 4) {this.frameIndex = 0;}
					casting = true;
					castTimer = 0;
					world.activity.getSoundManager().play(37);
						world.getProjectiles().add(new Drop(world, this,false,0));

				}
			break;
			case 29:
			castTimer++;
			if(castTimer%10==0){
				if (this.currentAnimation != 6) {frameIndex = 0;}
				casting = true;
				castTimer = 0;
				// The new Decoy joins the enemy list, so it is drawn and updated alongside the
				// other monsters.
				world.getEnemies().add(new Decoy(world,this));
			}
			break;
			case 24:
			castTimer++;
			if(castTimer%15==0){
				if (this.currentAnimation != 6) {frameIndex = 0;}
				casting = true;
				castTimer = 0;
				for(Monster m:(CopyOnWriteArrayList<Monster>)world.getEnemies()){
						float deltaX = (Math.abs(m.getX() + (m
								.frameWidth / 2)) - Math.abs(this.getX()
								+ (this.frameWidth / 2)));
						float deltaY = (Math.abs(m.getY() + (m
								.frameHeight / 2)) - Math.abs(this.getY()
								+ (this.frameHeight / 2)));
						if (!m.dead&&!m.armorActive&&Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= range) {
							m.setArmor(true);
						}
					}
			}
			break;
			case 2:
			castTimer++;
			if(castTimer%15==0){
				if (this.currentAnimation != 6) {frameIndex = 0;}
				casting = true;
				castTimer = 0;
				for(Monster m:(CopyOnWriteArrayList<Monster>)world.getEnemies()){
						float deltaX = (Math.abs(m.getX() + (m
								.frameWidth / 2)) - Math.abs(this.getX()
								+ (this.frameWidth / 2)));
						float deltaY = (Math.abs(m.getY() + (m
								.frameHeight / 2)) - Math.abs(this.getY()
								+ (this.frameHeight / 2)));
						if (!m.dead&&!m.buffAura&&Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= range) {
							m.setBuffAura(true);
						}
					}
			}
			break;
			case 19:
			castTimer++;
			if(castTimer%15==0){
				if (this.currentAnimation != 6) {frameIndex = 0;}
				casting = true;
				castTimer = 0;
				for(Monster m:(CopyOnWriteArrayList<Monster>)world.getEnemies()){
						float deltaX = (Math.abs(m.getX() + (m
								.frameWidth / 2)) - Math.abs(this.getX()
								+ (this.frameWidth / 2)));
						float deltaY = (Math.abs(m.getY() + (m
								.frameHeight / 2)) - Math.abs(this.getY()
								+ (this.frameHeight / 2)));
						if (!m.dead&&!m.rageActive&&Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= range) {
							m.setRage(true);
						}
					}
			}
			break;
			default:
			break;
			}
			
		}
	}
	/**
	 * Adds 3 to both defenses and starts five ticks, and removing takes the 3 back off; onCheck
	 * only turns it on when it is off, and onHit only turns it off once, so each add is matched by
	 * one subtract.
	 */
	private void setArmor(boolean status) {
		this.armorActive = status;
		if (status) {
			this.defenseMin += 3;
			this.defenseMax += 3;
			armorTicks = 5;		}else{
			this.defenseMin -=3;
			this.defenseMax -=3;
		}
	}

	/**
	 * Same pairing as setArmor with +5 attack; the gap damageMax - damageMin, which sizes the
	 * damage roll, stays the same.
	 */
	private void setRage(boolean status) {
		this.rageActive = status;
		if (status) {
			this.damageMin += 5;
			this.damageMax += 5;
			rageTicks = 5;		}else{
			this.damageMin -=5;
			this.damageMax -=5;
		}
	}

	/**
	 * Turning the aura on restarts its five healing calls; turning it off leaves buffTicks as they
	 * are.
	 */
	private void setBuffAura(boolean status) {
		this.buffAura = status;
		if (status) {
			buffTicks = 5;		}
	}

	/**
	 * Same restart rule as setShowingHitEffect, for the burst icon.
	 */
	public final void setShowingBurstEffect(boolean showingBurstEffect) {
		if (!this.showingBurstEffect) {
			this.effectScale = 0.2f;
			effectFrame = 0;
		}
		this.showingBurstEffect = showingBurstEffect;

	}

	/**
	 * While boosted the frame time drops to a tenth, draw applies the poison tint, and onMove
	 * stops all target search and walking.
	 */
	public final void setBoosted(boolean status, int ticks) {
		this.boosted = status;
		this.boostTicks = ticks;
		if (status) {
			// Passes a tenth of the type's frame speed to setFrameTime.
			this.setFrameTime(world.activity.findMonster(this.type)
					.getCurrFrameSpeed() / 10);
		} else {
			this.setFrameTime(world.activity.findMonster(this.type)
					.getCurrFrameSpeed());
		}
	}
	/**
	 * Moves the monster at most one increment per call. It stays still while casting, fleeing,
	 * boosted, dead or fighting, and while slowed it moves only on every second call. Without a
	 * target it first searches the towers, and then either plans the next step or walks the one
	 * under way.
	 */
	@Override
	public void onMove() {
		super.onMove();
		if(casting||fleeing){
			return;
		}
		if(slowed){
			// The assignment toggles skipFrame and tests the new value, so a slowed monster
			// returns on alternate calls.
			if(skipFrame=!skipFrame){
				return;
			}
		}
		if(!boosted&&!hasTarget&&!dead){
			// 寻找下一个目标
			if (!boss) {
				// Bosses never pick a target. Each overlapping live tower that targets this
				// monster, or any such tower when randomRoll is 0, becomes the target, so the last
				// match in the list wins.
				for (com.velrovo.spawn.Tower t : (CopyOnWriteArrayList<com.velrovo.spawn.Tower>) world.getSprites()) {
					if (isOverlapping(t.getBounds(), this.getBounds())&&!t.isDead()&&(t.getTarget()==this||randomRoll==0)) {
						this.target = t;
						setHasTarget(true);
					}
				}
			}
			// Clears the fight when the target is gone from the sprite list.
			if (target==null||world.getSprites().indexOf(target) == -1) {
				setHasTarget(false);
			}

			if (!hasTarget&&!dead) {
			switch (this.stepState) {
			// Picks the direction from the column change dx and row change dy to the next cell: 4
			// is dx<0 and dy<0, 5 is dx<0 and dy>0, 6 is dx>0 and dy<0, 7 is dx>0 and dy>0, 2 is
			// right, 1 is left, 0 is down, 3 is up. If both are 0 the direction stays the same.
			case 0:
				// 计算移动参数
				if (path[pathIndex + 1][0] - path[pathIndex][0] < 0
						&& path[pathIndex + 1][1] - path[pathIndex][1] < 0) {
					this.setDirection(4);
				}else if (path[pathIndex + 1][0] - path[pathIndex][0] < 0
						&& path[pathIndex + 1][1] - path[pathIndex][1] > 0) {
					this.setDirection(5);
				}else if (path[pathIndex + 1][0] - path[pathIndex][0] > 0
						&& path[pathIndex + 1][1] - path[pathIndex][1] < 0) {
					this.setDirection(6);
				}else if (path[pathIndex + 1][0] - path[pathIndex][0] > 0
						&& path[pathIndex + 1][1] - path[pathIndex][1] > 0) {
					this.setDirection(7);
				}else if (path[pathIndex + 1][0] - path[pathIndex][0] > 0) {
					this.facing = facingRight;
					this.setDirection(2);
				}else if (path[pathIndex + 1][0] - path[pathIndex][0] < 0) {
					this.facing = facingLeft;
					this.setDirection(1);
				}else if (path[pathIndex + 1][1] - path[pathIndex][1] > 0) {
					this.setDirection(0);
				}else if (path[pathIndex + 1][1] - path[pathIndex][1] < 0) {
					this.setDirection(3);
				}
				// A straight step covers one 80-pixel tile in 80/pixelsPerMove moves, so pixelsPerMove 4 gives
				// 20 moves. The count is a float and runs until it reaches 0 or below. So pixelsPerMove 3
				// gives 26.67, which means 27 moves and 81 pixels.
				if (this.getDirection() < 4) {
					stepRemaining = 80.0f / this.pixelsPerMove;
					stepLength = stepRemaining;
				} else {
					// Curved steps use a truncated move count. A pixelsPerMove of 4 gives 33 moves and
					// angleStep 90/33 ≈ 2.73 degrees, so the arc ends after a quarter turn. A
					// pixelsPerMove above 133.33 truncates to 0 and falls back to 70.
					stepRemaining = (int) (133.33333f / pixelsPerMove);
					if (stepRemaining <= 0) {
						stepRemaining = 70;
					}
					angleStep = 90.0f / stepRemaining;
					stepLength = stepRemaining;
				}
				// Only the plan is made in this call; movement starts on the next one.
				stepState = 1;
				break;
			case 1:
				if (stepRemaining > 0) {
					switch (this.getDirection()) {
					case 0:
						this.setY(this.getY() + this.pixelsPerMove);
						break;
					case 1:
						this.setX(this.getX() - this.pixelsPerMove);
						facing = facingLeft;
						break;
					case 2:
						this.setX(this.getX() + this.pixelsPerMove);
						facing = facingRight;
						break;
					case 3:
						this.setY(this.getY() - this.pixelsPerMove);
						break;
					case 4:
						// A diagonal step is a quarter circle centred on a tile corner, chosen by
						// the tile left of the current cell. From (c, r) to (c-1, r-1) the centre
						// is (c-1, r) in tiles; angle 360 puts the sprite at c*80, r*80, and angle
						// 270 at (c-1)*80, (r-1)*80, with the constructor's frame offsets added.
						if (world.tileStates[path[pathIndex][1]][path[pathIndex][0] - 1] != 0) {
							float[] corner2 = {
									path[pathIndex + 1][0] * 80,
									path[pathIndex][1] * 80 };
							// The angle uses the moves already done, so the last move lands one
							// angleStep short of the quarter turn, and the next step starts from
							// there.
							float angle = 360 - (stepLength - stepRemaining) * angleStep;
							this.setX((float) (corner2[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle))));
							this.setY((float) (corner2[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 1) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						} else {
							float[] corner2 = {
									path[pathIndex][0] * 80,
									path[pathIndex + 1][1] * 80 };
							float angle = 90 + (stepLength - stepRemaining) * angleStep;
							this.setX((float) (corner2[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle))));
							this.setY((float) (corner2[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 3) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						}
						break;
					case 5:
						// Same scheme as case 4; the first branch sweeps from 0 to 90 degrees and
						// the second from 270 down to 180.
						if (world.tileStates[path[pathIndex][1]][path[pathIndex][0] - 1] != 0) {
							float[] corner1 = {
									path[pathIndex + 1][0] * 80,
									path[pathIndex][1] * 80 };
							float angle = (stepLength - stepRemaining) * angleStep;
							this.setX((float) (corner1[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle))));
							this.setY((float) (corner1[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 1) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						} else {
							float[] corner1 = {
									path[pathIndex][0] * 80,
									path[pathIndex + 1][1] * 80 };
							float angle = 270 - (stepLength - stepRemaining) * angleStep;
							this.setX((float) (corner1[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle))));
							this.setY((float) (corner1[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));

							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 0) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						}
						break;
					case 6:
						// Same scheme, checking the tile to the right; the sweep goes 180 to 270,
						// or 90 down to 0.
						if (world.tileStates[path[pathIndex][1]][path[pathIndex][0] + 1] != 0) {
							float[] corner1 = {
									path[pathIndex + 1][0] * 80,
									path[pathIndex][1] * 80 };
							float angle = 180 + (stepLength - stepRemaining) * angleStep;
							this.setX((float) (corner1[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle))));
							this.setY((float) (corner1[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 2) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						} else {
							float[] corner1 = {
									path[pathIndex][0] * 80,
									path[pathIndex + 1][1] * 80 };
							float angle = 90 - (stepLength - stepRemaining) * angleStep;
							this.setX((float) (corner1[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle))));
							this.setY((float) (corner1[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 3) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						}
						break;
					case 7:
						// Same scheme, checking the tile to the right; the sweep goes 180 down to
						// 90, or 270 up to 360.
						if (world.tileStates[path[pathIndex][1]][path[pathIndex][0] + 1] != 0) {
							float[] corner = {
									path[pathIndex + 1][0] * 80,
									path[pathIndex][1] * 80 };
							// 沿圆弧移动
							float angle = 180
									- ((stepLength - stepRemaining)
											* ((angleStep)));

							float x8 = (float) (corner[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle)));
							this.setX(x8);
							this.setY((float) (corner[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 2) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						} else {
							float[] corner = {
									path[pathIndex][0] * 80,
									path[pathIndex + 1][1] * 80 };
							// 沿圆弧移动
							float angle = 270
									+ ((stepLength - stepRemaining)
											* ((angleStep)));
							float x8 = (float) (corner[0] + (80 - frameWidth) / 2 + orbitRadius
									* Math.cos(Math.toRadians(angle)));
							this.setX(x8);
							this.setY((float) (corner[1] + 52 - frameHeight + orbitRadius
									* Math.sin(Math.toRadians(angle))));
							if (stepRemaining <= stepLength / 2) {
								if (this.currentAnimation != 0) {
									this.currentAnimation = 0;
									lastBehavior = this.currentAnimation;
								}
							} else {
								if (this.currentAnimation != lastBehavior) {
									this.currentAnimation = lastBehavior;
								}
							}
						}
						break;

					default:
						break;
					}
					stepRemaining -= 1;

					// When the step ends, column and row snap to the next cell; at the last cell
					// the monster stops, costs lives and leaves the enemy list, and otherwise the
					// next step is planned on the following call.
					if (stepRemaining <= 0) {
						this.setColumn(path[pathIndex + 1][0]);
						this.setRow(path[pathIndex + 1][1]);
						// 走到终点
						if (this.getColumn() == path[path.length - 1][0]
								&& this.getRow() == path[path.length - 1][1]) {
							this.stopThread();
							// The escape cost comes out of lives, clamped at 0, and only while
							// there are lives left.
							if (BattleMapView.getLives() > 0) {
								world.activity.getSoundManager().play(40);
								if (BattleMapView.getLives() - escapeCost < 0) {
									world.setLives(0);
								} else {
									world.setLives(BattleMapView.getLives() - escapeCost);
								}
							}
							world.getEnemies().remove(this);
						} else {
							pathIndex++;
							stepState = 0;
						}
					}
				}
				break;
			default:
				break;
			}
		}
		}
	}

	/**
	 * The dead check makes this run once, so the reward, achievements and death effects are
	 * granted only once. Type 33 leaves a type-34 monster with its position and step progress, so
	 * the new one continues mid-step. The sprite shifts by half the gap between its frame and 40
	 * pixels (a 60-wide frame moves 10 right) and plays animation 1 from frame 0, which
	 * advanceFrame holds on its last frame while draw fades it.
	 */
	public final void die() {
		if (!dead) {
			if(type==33&&!dead){
				Monster m=new Monster(world,34,path);
				m.setPathIndex(pathIndex);
				m.stepLength = this.stepLength;
				m.facing = this.facing;
				m.setDirection(this.getDirection());
				m.stepState = this.stepState;
				m.stepRemaining = this.stepRemaining;
				m.offsetX = this.offsetX;
				m.offsetY = this.offsetY;
				m.angleStep = this.angleStep;
				m.setX(this.getX());
				m.setY(this.getY());
				world.getEnemies().add(m);
			}
			world.activity.updateAchievement(0);
			world.activity.updateAchievement(3);
			world.activity.updateAchievement(9);
			world.activity.updateAchievement(14);
				BattleMapView.setMoney( BattleMapView.getMoney()+ this.moneyReward );
			dead = true;
			hasTarget = false;
			health = 0;
			if (this.currentAnimation != 1) {
				this.setX(this.getX() + (frameWidth - 40)
						/ 2);
				this.setY(this.getY() + (frameHeight - 40)
						/ 2);
				this.currentAnimation = 1;
				this.frameIndex = 0;
			}
			if (dropsSplashOnDeath) {
				// The frost burst takes bleedDamage as its damage.
				world.getProjectiles().add(
						new FrostBurst(world, this, bleedDamage));
			}
			if (hasLingerEffect) {
				world.getProjectiles().add(
						new AreaBlast(world, this, lingerDamage));
			}
			world.activity.getSoundManager().play(8);
			if(type==8){
				world.getProjectiles().add(new Emitter(world,this));
			}
		}

	}

	public final boolean isSlowed() {
		return slowed;
	}

	public final int getDefenseMin() {
		return defenseMin;
	}

	public final int getDefenseMax() {
		return defenseMax;
	}

	public final boolean isFlying() {
		return flying;
	}

	/**
	 * Returns the array itself, which die also passes to the monster it spawns.
	 */
	public final int[][] getPath() {
		return path;
	}

	/**
	 * With stepState 1 and stepRemaining 0, onMove neither moves nor advances to the next cell
	 * until stepState is also reset.
	 */
	public final void resetStepRemaining() {
		stepRemaining = 0;
	}

	/**
	 * Makes the next onMove plan a fresh step from the current pathIndex.
	 */
	public final void resetStepState() {
		stepState = 0;
	}

	// 只生效一次的防御削减
	public final void debuffDefense() {
		// Only defenseMin drops, and the flag keeps repeated calls from lowering it again.
		if (!defenseDebuffed) {
			defenseMin -= 2;
		}
		defenseDebuffed = true;
	}

	public final int getFrameWidth() {
		return frameWidth;
	}

	public final int getFrameHeight() {
		return frameHeight;
	}

	public final com.velrovo.spawn.Tower getTarget() {
		return target;
	}

	public final boolean isBoss() {
		return boss;
	}

}
