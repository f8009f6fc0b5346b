/*
 * Keeps the game's bitmaps in public static fields that the rest of the program reads directly,
 * and loads and frees them in groups. loadCommon and recycleCommon handle a small shared set of
 * backgrounds, buttons, stars and sound toggles. loadLevel first calls loadStage for the stage map
 * and build signs, then fills the tower, bullet, icon, player-skill and monster-skill slots.
 * recycleAll calls recycleStage first, then frees the in-game groups. Loading goes through the
 * inherited loadBitmap, and freeing through the inherited recycleBitmap, recycleBitmaps and
 * recycleBitmapGrid, plus recycleFrames here for three-level arrays. Several slots are assigned
 * the same Bitmap object as another slot, so one bitmap can be reachable from more than one field.
 */
package com.velrovo.game;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.control.render.BitmapLoader;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.spawn.BitmapScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so only one set of bitmaps exists at a time. The load methods assign slots
 * directly and do not recycle what a slot held before.
 */
public final class GameBitmaps extends BitmapLoader {

	public static Bitmap background;

	public static Bitmap title;

	public static Bitmap newButton;

	public static Bitmap continueButton;

	public static Bitmap helpButton;

	public static Bitmap moreGameButton;

	public static Bitmap stageMap;

	public static Bitmap currentStageIcon;

	public static Bitmap star;

	public static Bitmap unstar;

	public static Bitmap psSkillBg;

	public static Bitmap genericIcon;

	/**
	 * The 35 by 40 Bitmap array is created when the class is initialised. recycleAll frees it with
	 * recycleBitmapGrid.
	 */
	public static Bitmap[][] gridTiles = new Bitmap[35][40];

	public static int[][][] tileFlags = new int[35][10][10];

	public static Bitmap[][] tileOverlays = new Bitmap[35][40];

	public static int[][][] tileOverlayFlags = new int[35][10][10];

	public static Bitmap[] towerBuildingIcons = new Bitmap[4];

	/**
	 * Indexed as [tower][level][frame], with the tower order arrow, soldier, magic and gun, going
	 * by the drawable names loadLevel uses. loadLevel fills levels 0 to 3 and frames 0 to 4, or 0
	 * to 3 for the soldier tower. It never writes level index 4 or frame index 5.
	 */
	public static Bitmap[][][] towerActorFrames = new Bitmap[4][5][6];

	public static Bitmap rallyIcon;

	public static Bitmap[] towerButtons = new Bitmap[4];

	public static Bitmap[] buttonStates = new Bitmap[2];

	/**
	 * loadStage fills all twelve slots but loads only five distinct bitmaps, at indices 0, 3, 4, 7
	 * and 9. Indices 1, 2, 10 and 11 share index 0's object, and 5, 6 and 8 share index 3's.
	 */
	public static Bitmap[] buildSigns = new Bitmap[12];

	public static Bitmap buildFlag;

	public static Bitmap upgradeButton;

	public static Bitmap sellButton;

	public static Bitmap optionBoxes;

	public static Bitmap[] gunTowerAttackFrames = new Bitmap[3];

	public static Bitmap lockIcon;

	/**
	 * The middle dimension has length 1, so every access uses [towerType][0][frame] with a frame
	 * from 0 to 2.
	 */
	public static Bitmap[][][] bulletFrames = new Bitmap[4][1][3];

	/**
	 * loadLevel writes only column 0 of each row. Row 0 is the same object as
	 * bulletFrames[0][0][0].
	 */
	public static Bitmap[][] monsterBullets = new Bitmap[4][10];

	/**
	 * Only [0][0] is written in loadLevel, and it holds the same object as bulletFrames[0][0][0].
	 */
	public static Bitmap[][] bulletTrails = new Bitmap[4][10];

	public static Bitmap aimIcon;

	public static Bitmap targetIcon;

	public static Bitmap[] poisonExplodeBullets = new Bitmap[5];

	public static Bitmap[][][] monsterFrames = new Bitmap[5][2][6];

	public static Bitmap priceBox;

	public static Bitmap infoIcon;

	public static Bitmap attackValueIcon;

	public static Bitmap speedValueIcon;

	public static Bitmap rangeValueIcon;

	public static Bitmap extraIcon;

	public static Bitmap magicDefenseValueIcon;

	public static Bitmap missIcon;

	public static Bitmap blowIcon;

	public static Bitmap gameInfoBox;

	public static Bitmap lifeIcon;

	public static Bitmap moneyIcon;

	public static Bitmap waveIcon;

	public static Bitmap propIcon;

	public static Bitmap psSkillBox;

	public static Bitmap psSkillLock;

	public static Bitmap psSkillExtra;

	public static Bitmap[] psSkillIcons = new Bitmap[4];

	public static Bitmap[] psSkillMoveIcons = new Bitmap[4];

	/**
	 * loadLevel fills row 0 with frames 0 to 11, row 2 with 0 to 5 and row 3 with 0 to 3. It
	 * leaves row 1 and every column from 12 to 19 unset.
	 */
	public static Bitmap[][] psSkillEffects = new Bitmap[4][20];

	public static Bitmap newWaveBox;

	public static Bitmap newWaveButton;

	public static Bitmap gamePauseButton;

	public static Bitmap[] speedButtons = new Bitmap[2];

	/**
	 * Index 0 holds the "on" drawable and index 1 the "off" drawable. Both loadCommon and
	 * loadLevel assign it, and both recycleCommon and recycleAll free it.
	 */
	public static Bitmap[] soundOnOffBg = new Bitmap[2];

	public static Bitmap[] soundOnOffGame = new Bitmap[2];

	public static Bitmap[] waveTipButtons = new Bitmap[2];

	public static Bitmap[] magicCircles = new Bitmap[2];

	/**
	 * loadLevel fills rows 0 and 1 with five frames each, rows 2 and 3 with one, row 4 with a
	 * shared gun-bullet frame, and rows 5 and 6 with two each.
	 */
	public static Bitmap[][] monsterSkills = new Bitmap[7][6];

	public static Bitmap guardFlag;

	public static Bitmap[] optionTips = new Bitmap[3];

	/**
	 * Frees the set that loadCommon loads. It does not touch stage or level bitmaps, which
	 * recycleStage and recycleAll handle.
	 */
	public static void recycleCommon() {
		// Java passes the field's reference by value, so this call cannot clear background. The
		// field keeps pointing at the same Bitmap until a later load reassigns it.
		recycleBitmap(background);

		recycleBitmap(title);

		recycleBitmap(newButton);

		recycleBitmap(continueButton);

		recycleBitmap(helpButton);

		recycleBitmap(moreGameButton);

		recycleBitmap(currentStageIcon);

		recycleBitmap(star);

		recycleBitmap(unstar);

		recycleBitmap(psSkillBg);

		recycleBitmap(genericIcon);

		recycleBitmaps(soundOnOffBg);

		recycleBitmaps(soundOnOffGame);
	}

	/**
	 * Fills the shared set from drawable resources. Each call replaces the field references
	 * without recycling the old bitmaps, so a prior call should be paired with recycleCommon.
	 */
	public static void loadCommon(Resources resources) {
		background = loadBitmap(resources, R.drawable.wv_bg);

		// The loaded title is passed to BitmapScaler.scale with overlayScale times 0.7. For
		// example, an overlayScale of 2.0 gives 1.4, and 1.0 gives 0.7.
		title = BitmapScaler.scale(loadBitmap(resources, R.drawable.wv_title),
				WS_Activity.overlayScale * 0.7f);

		newButton = loadBitmap(resources, R.drawable.new_button);

		continueButton = loadBitmap(resources, R.drawable.continue_button);

		helpButton = loadBitmap(resources, R.drawable.help_button);

		moreGameButton = loadBitmap(resources, R.drawable.moregame_button);

		currentStageIcon = loadBitmap(resources, R.drawable.current_stage_icon);

		star = loadBitmap(resources, R.drawable.star);

		unstar = loadBitmap(resources, R.drawable.unstar);

		psSkillBg = loadBitmap(resources, R.drawable.ps_skill_bg);

		// Index 0 of each sound pair is the "on" image and index 1 the "off" image. loadLevel
		// loads the same four drawables into these slots again.
		soundOnOffBg[0] = loadBitmap(resources, R.drawable.bg_sound_on);

		soundOnOffBg[1] = loadBitmap(resources, R.drawable.bg_sound_off);

		soundOnOffGame[0] = loadBitmap(resources, R.drawable.game_sound_on);

		soundOnOffGame[1] = loadBitmap(resources, R.drawable.game_sound_off);
	}

	/**
	 * Loads the stage, then the in-game bitmaps. nStage and nDifficultyLevel must be valid indices
	 * into GameTables.waves.
	 */
	public static void loadLevel(Resources resources,
			int nStage,
			int nDifficultyLevel) {
		// The stage is loaded before waves is indexed. An out-of-range nStage or
		// nDifficultyLevel therefore throws only after the stage bitmaps are already loaded.
		loadStage(resources, nStage);

		// Collects each distinct monster ID of the wave entries, in first-seen order. Some IDs
		// bring a companion ID just ahead of them: 8 brings 9, 31 brings 15 and 33 brings 34. For
		// example, first elements 8, 3, 8 give [9, 8, 3], and the two appends below make that [9,
		// 8, 3, 27, 28].
		List<Integer> monsterIDList = new ArrayList<Integer>();

		// waves is indexed [difficulty][stage][wave][entry]. The outer loop walks the waves of the
		// chosen stage and the inner loop walks the entries of each wave. A stage with no waves,
		// or only empty waves, leaves the list as just [27, 28].
		for (int i = 0; i < GameTables.waves[nDifficultyLevel][nStage].length; i++) {
			for (int j = 0; j < GameTables.waves[nDifficultyLevel][nStage][i].length; j++) {
				// Element 0 of each entry is read as the monster ID, so every entry needs at least
				// one element or this throws ArrayIndexOutOfBoundsException.
				int nMonsterID = GameTables.waves[nDifficultyLevel][nStage][i][j][0];

				// indexOf compares with equals on the boxed Integer, so the check is by value.
				// Only nMonsterID is checked; each companion ID is appended without a check of its
				// own.
				if (monsterIDList.indexOf(nMonsterID) == -1) {
					if (nMonsterID == 8) {
						monsterIDList.add(9);
					}
					if (nMonsterID == 31) {
						monsterIDList.add(15);
					}
					if (nMonsterID == 33) {
						monsterIDList.add(34);
					}
					monsterIDList.add(nMonsterID);
				}
			}
		}

		// 27 and 28 are appended on every call, after the wave IDs and without the presence check
		// used above.
		monsterIDList.add(27);
		monsterIDList.add(28);

		// 炮台建筑图
		towerBuildingIcons[0] = loadBitmap(resources,
				R.drawable.arrow_tower_building);

		towerBuildingIcons[1] = loadBitmap(resources,
				R.drawable.soldier_tower_building);

		towerBuildingIcons[2] = loadBitmap(resources,
				R.drawable.magic_tower_building);

		towerBuildingIcons[3] = loadBitmap(resources,
				R.drawable.gun_tower_building);

		// 箭塔等级1形象 5帧
		towerActorFrames[0][0][0] = loadBitmap(resources,
				R.drawable.arrow_tower_actor00);

		towerActorFrames[0][0][1] = loadBitmap(resources,
				R.drawable.arrow_tower_actor01);

		towerActorFrames[0][0][2] = loadBitmap(resources,
				R.drawable.arrow_tower_actor02);

		towerActorFrames[0][0][3] = loadBitmap(resources,
				R.drawable.arrow_tower_actor03);

		towerActorFrames[0][0][4] = loadBitmap(resources,
				R.drawable.arrow_tower_actor04);

		// 箭塔等级2形象, 与等级1相同
		towerActorFrames[0][1][0] = loadBitmap(resources,
				R.drawable.arrow_tower_actor00);

		// These calls reuse the level-1 drawable IDs with separate loadBitmap calls, so rows
		// [0][0] and [0][1] each hold the result of their own call.
		towerActorFrames[0][1][1] = loadBitmap(resources,
				R.drawable.arrow_tower_actor01);

		towerActorFrames[0][1][2] = loadBitmap(resources,
				R.drawable.arrow_tower_actor02);

		towerActorFrames[0][1][3] = loadBitmap(resources,
				R.drawable.arrow_tower_actor03);

		towerActorFrames[0][1][4] = loadBitmap(resources,
				R.drawable.arrow_tower_actor04);

		// 箭塔等级3形象
		towerActorFrames[0][2][0] = loadBitmap(resources,
				R.drawable.arrow_tower_actor30);

		towerActorFrames[0][2][1] = loadBitmap(resources,
				R.drawable.arrow_tower_actor31);

		towerActorFrames[0][2][2] = loadBitmap(resources,
				R.drawable.arrow_tower_actor32);

		towerActorFrames[0][2][3] = loadBitmap(resources,
				R.drawable.arrow_tower_actor33);

		towerActorFrames[0][2][4] = loadBitmap(resources,
				R.drawable.arrow_tower_actor34);

		// 箭塔等级4形象
		towerActorFrames[0][3][0] = loadBitmap(resources,
				R.drawable.arrow_tower_actor40);

		towerActorFrames[0][3][1] = loadBitmap(resources,
				R.drawable.arrow_tower_actor41);

		towerActorFrames[0][3][2] = loadBitmap(resources,
				R.drawable.arrow_tower_actor42);

		towerActorFrames[0][3][3] = loadBitmap(resources,
				R.drawable.arrow_tower_actor43);

		towerActorFrames[0][3][4] = loadBitmap(resources,
				R.drawable.arrow_tower_actor44);

		// 兵塔等级1形象
		towerActorFrames[1][0][0] = loadBitmap(resources,
				R.drawable.soldier_tower00);

		// Each soldier-tower level fills only frames 0 to 3. Frame 4 of row [1][level] is never
		// written here, unlike the other three towers, which use five frames.
		towerActorFrames[1][0][1] = loadBitmap(resources,
				R.drawable.soldier_tower01);

		towerActorFrames[1][0][2] = loadBitmap(resources,
				R.drawable.soldier_tower02);

		towerActorFrames[1][0][3] = loadBitmap(resources,
				R.drawable.soldier_tower03);

		// 兵塔等级2形象
		towerActorFrames[1][1][0] = loadBitmap(resources,
				R.drawable.soldier_tower10);

		towerActorFrames[1][1][1] = loadBitmap(resources,
				R.drawable.soldier_tower11);

		towerActorFrames[1][1][2] = loadBitmap(resources,
				R.drawable.soldier_tower12);

		towerActorFrames[1][1][3] = loadBitmap(resources,
				R.drawable.soldier_tower13);

		// 兵塔等级3形象
		towerActorFrames[1][2][0] = loadBitmap(resources,
				R.drawable.soldier_tower20);

		towerActorFrames[1][2][1] = loadBitmap(resources,
				R.drawable.soldier_tower21);

		towerActorFrames[1][2][2] = loadBitmap(resources,
				R.drawable.soldier_tower22);

		towerActorFrames[1][2][3] = loadBitmap(resources,
				R.drawable.soldier_tower23);

		// 兵塔等级4形象
		towerActorFrames[1][3][0] = loadBitmap(resources,
				R.drawable.soldier_tower30);

		towerActorFrames[1][3][1] = loadBitmap(resources,
				R.drawable.soldier_tower31);

		towerActorFrames[1][3][2] = loadBitmap(resources,
				R.drawable.soldier_tower32);

		towerActorFrames[1][3][3] = loadBitmap(resources,
				R.drawable.soldier_tower33);

		// 魔法塔等级1形象
		towerActorFrames[2][0][0] = loadBitmap(resources,
				R.drawable.magic_tower00);

		towerActorFrames[2][0][1] = loadBitmap(resources,
				R.drawable.magic_tower01);

		towerActorFrames[2][0][2] = loadBitmap(resources,
				R.drawable.magic_tower02);

		towerActorFrames[2][0][3] = loadBitmap(resources,
				R.drawable.magic_tower03);

		towerActorFrames[2][0][4] = loadBitmap(resources,
				R.drawable.magic_tower04);

		// 魔法塔等级2形象
		towerActorFrames[2][1][0] = loadBitmap(resources,
				R.drawable.magic_tower10);

		towerActorFrames[2][1][1] = loadBitmap(resources,
				R.drawable.magic_tower11);

		towerActorFrames[2][1][2] = loadBitmap(resources,
				R.drawable.magic_tower12);

		towerActorFrames[2][1][3] = loadBitmap(resources,
				R.drawable.magic_tower13);

		towerActorFrames[2][1][4] = loadBitmap(resources,
				R.drawable.magic_tower14);

		// 魔法塔等级3形象
		towerActorFrames[2][2][0] = loadBitmap(resources,
				R.drawable.magic_tower20);

		towerActorFrames[2][2][1] = loadBitmap(resources,
				R.drawable.magic_tower21);

		towerActorFrames[2][2][2] = loadBitmap(resources,
				R.drawable.magic_tower22);

		towerActorFrames[2][2][3] = loadBitmap(resources,
				R.drawable.magic_tower23);

		towerActorFrames[2][2][4] = loadBitmap(resources,
				R.drawable.magic_tower24);

		// 魔法塔等级4形象
		towerActorFrames[2][3][0] = loadBitmap(resources,
				R.drawable.magic_tower30);

		towerActorFrames[2][3][1] = loadBitmap(resources,
				R.drawable.magic_tower31);

		towerActorFrames[2][3][2] = loadBitmap(resources,
				R.drawable.magic_tower32);

		towerActorFrames[2][3][3] = loadBitmap(resources,
				R.drawable.magic_tower33);

		towerActorFrames[2][3][4] = loadBitmap(resources,
				R.drawable.magic_tower34);

		// 步枪塔等级1形象
		towerActorFrames[3][0][0] = loadBitmap(resources,
				R.drawable.gun_tower00);

		towerActorFrames[3][0][1] = loadBitmap(resources,
				R.drawable.gun_tower01);

		towerActorFrames[3][0][2] = loadBitmap(resources,
				R.drawable.gun_tower02);

		towerActorFrames[3][0][3] = loadBitmap(resources,
				R.drawable.gun_tower03);

		towerActorFrames[3][0][4] = loadBitmap(resources,
				R.drawable.gun_tower04);

		// 步枪塔等级2形象
		towerActorFrames[3][1][0] = loadBitmap(resources,
				R.drawable.gun_tower10);

		towerActorFrames[3][1][1] = loadBitmap(resources,
				R.drawable.gun_tower11);

		towerActorFrames[3][1][2] = loadBitmap(resources,
				R.drawable.gun_tower12);

		towerActorFrames[3][1][3] = loadBitmap(resources,
				R.drawable.gun_tower13);

		towerActorFrames[3][1][4] = loadBitmap(resources,
				R.drawable.gun_tower14);

		// 步枪塔等级3形象
		towerActorFrames[3][2][0] = loadBitmap(resources,
				R.drawable.gun_tower20);

		towerActorFrames[3][2][1] = loadBitmap(resources,
				R.drawable.gun_tower21);

		towerActorFrames[3][2][2] = loadBitmap(resources,
				R.drawable.gun_tower22);

		towerActorFrames[3][2][3] = loadBitmap(resources,
				R.drawable.gun_tower23);

		towerActorFrames[3][2][4] = loadBitmap(resources,
				R.drawable.gun_tower24);

		// Gun tower level 4 fills frames 0 to 4 of [3][3], the same shape as levels 1 to 3.
		towerActorFrames[3][3][0] = loadBitmap(resources,
				R.drawable.gun_tower30);

		towerActorFrames[3][3][1] = loadBitmap(resources,
				R.drawable.gun_tower31);

		towerActorFrames[3][3][2] = loadBitmap(resources,
				R.drawable.gun_tower32);

		towerActorFrames[3][3][3] = loadBitmap(resources,
				R.drawable.gun_tower33);

		towerActorFrames[3][3][4] = loadBitmap(resources,
				R.drawable.gun_tower34);

		rallyIcon = loadBitmap(resources, R.drawable.rally_icon);

		towerButtons[0] = loadBitmap(resources,
				R.drawable.arrow_tower_button);

		towerButtons[1] = loadBitmap(resources,
				R.drawable.soldier_tower_button);

		towerButtons[2] = loadBitmap(resources,
				R.drawable.magic_tower_button);

		towerButtons[3] = loadBitmap(resources,
				R.drawable.gun_tower_button);

		upgradeButton = loadBitmap(resources, R.drawable.upgrade_button);

		sellButton = loadBitmap(resources, R.drawable.sell_button);

		optionBoxes = loadBitmap(resources, R.drawable.option_boxes);

		// The gun tower has three separate attack frames, held apart from its towerActorFrames
		// row.
		gunTowerAttackFrames[0] = loadBitmap(resources,
				R.drawable.gun_tower_attack0);

		gunTowerAttackFrames[1] = loadBitmap(resources,
				R.drawable.gun_tower_attack1);

		gunTowerAttackFrames[2] = loadBitmap(resources,
				R.drawable.gun_tower_attack2);

		lockIcon = loadBitmap(resources, R.drawable.lock);

		aimIcon = loadBitmap(resources, R.drawable.aim_icon);

		// 炮塔子弹图
		bulletFrames[0][0][0] = loadBitmap(resources,
				R.drawable.arrow_bullet00);

		// Each bullet type takes one row of three frames at [type][0], in the same tower order as
		// towerActorFrames.
		bulletFrames[0][0][1] = loadBitmap(resources,
				R.drawable.arrow_bullet01);

		bulletFrames[0][0][2] = loadBitmap(resources,
				R.drawable.arrow_bullet02);

		// Row 1 takes drawables named warden_bullet_ instead of following the tower-name pattern
		// that rows 0, 2 and 3 use.
		bulletFrames[1][0][0] = loadBitmap(
				resources, R.drawable.warden_bullet_00);

		bulletFrames[1][0][1] = loadBitmap(
				resources, R.drawable.warden_bullet_01);

		bulletFrames[1][0][2] = loadBitmap(
				resources, R.drawable.warden_bullet_02);

		bulletFrames[2][0][0] = loadBitmap(resources,
				R.drawable.magic_bullet00);

		bulletFrames[2][0][1] = loadBitmap(resources,
				R.drawable.magic_bullet01);

		bulletFrames[2][0][2] = loadBitmap(resources,
				R.drawable.magic_bullet02);

		bulletFrames[3][0][0] = loadBitmap(resources,
				R.drawable.gun_bullet00);

		bulletFrames[3][0][1] = loadBitmap(resources,
				R.drawable.gun_bullet01);

		bulletFrames[3][0][2] = loadBitmap(resources,
				R.drawable.gun_bullet02);

		// The five poison explosion frames sit in a flat array indexed 0 to 4.
		poisonExplodeBullets[0] = loadBitmap(resources,
				R.drawable.poison_explode_bullet0);

		poisonExplodeBullets[1] = loadBitmap(resources,
				R.drawable.poison_explode_bullet1);

		poisonExplodeBullets[2] = loadBitmap(resources,
				R.drawable.poison_explode_bullet2);

		poisonExplodeBullets[3] = loadBitmap(resources,
				R.drawable.poison_explode_bullet3);

		poisonExplodeBullets[4] = loadBitmap(resources,
				R.drawable.poison_explode_bullet4);

		// 怪物子弹图
		monsterBullets[0][0] = bulletFrames[0][0][0];

		// Rows 1 to 3 each load a single drawable into column 0. Row 0 was set just above to the
		// shared arrow bullet frame.
		monsterBullets[1][0] = loadBitmap(resources,
				R.drawable.monter_bullet_24);

		monsterBullets[2][0] = loadBitmap(resources,
				R.drawable.monter_bullet_29);

		monsterBullets[3][0] = loadBitmap(resources,
				R.drawable.monter_bullet_33);

		// This must run after bulletFrames[0][0][0] is loaded above. Placed earlier, it would copy
		// whatever the slot held before, which is null on the first load or a recycled bitmap
		// after recycleAll.
		bulletTrails[0][0] = bulletFrames[0][0][0];

		// The plain in-game icons and boxes below are each loaded once per call, without scaling.
		priceBox = loadBitmap(resources, R.drawable.price_box);

		attackValueIcon = loadBitmap(resources,
				R.drawable.attack_value_icon);

		speedValueIcon = loadBitmap(resources,
				R.drawable.speed_value_icon);

		rangeValueIcon = loadBitmap(resources,
				R.drawable.range_value_icon);

		magicDefenseValueIcon = loadBitmap(resources,
				R.drawable.magic_defense_value_icon);

		missIcon = loadBitmap(resources, R.drawable.miss_icon);

		blowIcon = loadBitmap(resources, R.drawable.blow_icon);

		gameInfoBox = loadBitmap(resources, R.drawable.game_info_box);

		lifeIcon = loadBitmap(resources, R.drawable.life_icon);

		moneyIcon = loadBitmap(resources, R.drawable.money_icon);

		waveIcon = loadBitmap(resources, R.drawable.wave_icon);

		propIcon = loadBitmap(resources, R.drawable.prop_icon);

		psSkillBox = loadBitmap(resources, R.drawable.ps_skill_box);

		// The lock and the four skill icons are passed to BitmapScaler.scale with a fixed 64.0f
		// by 64.0f, whatever overlayScale is. The move icons and effects are not resized.
		psSkillLock = BitmapScaler.scale(loadBitmap(resources,
				R.drawable.ps_skill_lock), 64.0f,
				64.0f);

		psSkillIcons[0] = BitmapScaler.scale(loadBitmap(resources,
				R.drawable.ps_skill_0), 64.0f,
				64.0f);

		psSkillIcons[1] = BitmapScaler.scale(loadBitmap(resources,
				R.drawable.ps_skill_1), 64.0f,
				64.0f);

		psSkillIcons[2] = BitmapScaler.scale(loadBitmap(resources,
				R.drawable.ps_skill_2), 64.0f,
				64.0f);

		psSkillIcons[3] = BitmapScaler.scale(loadBitmap(resources,
				R.drawable.ps_skill_3), 64.0f,
				64.0f);

		psSkillMoveIcons[0] = loadBitmap(resources,
				R.drawable.ps_skill_0_move);

		psSkillMoveIcons[1] = loadBitmap(resources,
				R.drawable.ps_skill_1_move);

		psSkillMoveIcons[2] = loadBitmap(resources,
				R.drawable.ps_skill_2_move);

		psSkillMoveIcons[3] = loadBitmap(resources,
				R.drawable.ps_skill_3_move);

		// Row 0 holds twelve frames: the six ps_skill_0x frames at indices 0 to 5, followed by the
		// six burn frames.
		psSkillEffects[0][0] = loadBitmap(resources,
				R.drawable.ps_skill_00);

		psSkillEffects[0][1] = loadBitmap(resources,
				R.drawable.ps_skill_01);

		psSkillEffects[0][2] = loadBitmap(resources,
				R.drawable.ps_skill_02);

		psSkillEffects[0][3] = loadBitmap(resources,
				R.drawable.ps_skill_03);

		psSkillEffects[0][4] = loadBitmap(resources,
				R.drawable.ps_skill_04);

		psSkillEffects[0][5] = loadBitmap(resources,
				R.drawable.ps_skill_05);

		// The burn frames continue row 0 at index 6, so burn_0 through burn_5 land at indices 6 to
		// 11.
		psSkillEffects[0][6] = loadBitmap(resources,
				R.drawable.burn_0);

		psSkillEffects[0][7] = loadBitmap(resources,
				R.drawable.burn_1);

		psSkillEffects[0][8] = loadBitmap(resources,
				R.drawable.burn_2);

		psSkillEffects[0][9] = loadBitmap(resources,
				R.drawable.burn_3);

		psSkillEffects[0][10] = loadBitmap(resources,
				R.drawable.burn_4);

		psSkillEffects[0][11] = loadBitmap(resources,
				R.drawable.burn_5);

		// Row 2 takes six frames at indices 0 to 5. Row 1 is skipped in this method.
		psSkillEffects[2][0] = loadBitmap(resources,
				R.drawable.ps_skill_20);

		psSkillEffects[2][1] = loadBitmap(resources,
				R.drawable.ps_skill_21);

		psSkillEffects[2][2] = loadBitmap(resources,
				R.drawable.ps_skill_22);

		psSkillEffects[2][3] = loadBitmap(resources,
				R.drawable.ps_skill_23);

		psSkillEffects[2][4] = loadBitmap(resources,
				R.drawable.ps_skill_24);

		psSkillEffects[2][5] = loadBitmap(resources,
				R.drawable.ps_skill_25);

		// Row 3 takes four frames at indices 0 to 3.
		psSkillEffects[3][0] = loadBitmap(resources,
				R.drawable.ps_skill_30);

		psSkillEffects[3][1] = loadBitmap(resources,
				R.drawable.ps_skill_31);

		psSkillEffects[3][2] = loadBitmap(resources,
				R.drawable.ps_skill_32);

		psSkillEffects[3][3] = loadBitmap(resources,
				R.drawable.ps_skill_33);

		newWaveBox = loadBitmap(resources, R.drawable.new_wave_box);

		newWaveButton = loadBitmap(resources,
				R.drawable.new_wave_button);

		gamePauseButton = loadBitmap(resources,
				R.drawable.game_pause_button);

		// Index 0 is the one-speed button image and index 1 the two-speed image, going by the
		// drawable names.
		speedButtons[0] = loadBitmap(resources,
				R.drawable.btspeedonedown);

		speedButtons[1] = loadBitmap(resources,
				R.drawable.btspeedtwodown);

		// These four slots were also set by loadCommon. Assigning them here replaces those
		// references without recycling them first.
		soundOnOffBg[0] = loadBitmap(resources,
				R.drawable.bg_sound_on);

		soundOnOffBg[1] = loadBitmap(resources,
				R.drawable.bg_sound_off);

		soundOnOffGame[0] = loadBitmap(resources,
				R.drawable.game_sound_on);

		soundOnOffGame[1] = loadBitmap(resources,
				R.drawable.game_sound_off);

		waveTipButtons[0] = loadBitmap(resources,
				R.drawable.wave_tip_button_0);

		waveTipButtons[1] = loadBitmap(resources,
				R.drawable.wave_tip_button_1);

		magicCircles[0] = loadBitmap(resources,
				R.drawable.magic_circle_1);

		magicCircles[1] = loadBitmap(resources,
				R.drawable.magic_circle_2);

		// Rows 0 and 1 take five frames each at columns 0 to 4. Column 5 is left unset.
		monsterSkills[0][0] = loadBitmap(resources,
				R.drawable.monter_2_skill_0);

		monsterSkills[0][1] = loadBitmap(resources,
				R.drawable.monter_2_skill_1);

		monsterSkills[0][2] = loadBitmap(resources,
				R.drawable.monter_2_skill_2);

		monsterSkills[0][3] = loadBitmap(resources,
				R.drawable.monter_2_skill_3);

		monsterSkills[0][4] = loadBitmap(resources,
				R.drawable.monter_2_skill_4);

		monsterSkills[1][0] = loadBitmap(resources,
				R.drawable.monter_8_skill_0);

		monsterSkills[1][1] = loadBitmap(resources,
				R.drawable.monter_8_skill_1);

		monsterSkills[1][2] = loadBitmap(resources,
				R.drawable.monter_8_skill_2);

		monsterSkills[1][3] = loadBitmap(resources,
				R.drawable.monter_8_skill_3);

		monsterSkills[1][4] = loadBitmap(resources,
				R.drawable.monter_8_skill_4);

		// Rows 2 and 3 each hold a single image at column 0.
		monsterSkills[2][0] = loadBitmap(resources,
				R.drawable.monter_19_skill);

		monsterSkills[3][0] = loadBitmap(resources,
				R.drawable.monter_24_skill);

		// Row 4 reuses the first gun bullet frame, so this assignment must come after
		// bulletFrames[3][0][0] is loaded above, or it would copy a stale or null slot.
		monsterSkills[4][0] = bulletFrames[3][0][0];

		monsterSkills[5][0] = loadBitmap(resources,
				R.drawable.monter_32_skill_0);

		monsterSkills[5][1] = loadBitmap(resources,
				R.drawable.monter_32_skill_1);

		monsterSkills[6][0] = loadBitmap(resources,
				R.drawable.monter_33_skill_0);

		monsterSkills[6][1] = loadBitmap(resources,
				R.drawable.monter_33_skill_1);

		guardFlag = loadBitmap(resources,
				R.drawable.guard_flag);

		// The three option tips fill indices 0 to 2.
		optionTips[0] = loadBitmap(resources,
				R.drawable.option_tip_0);

		optionTips[1] = loadBitmap(resources,
				R.drawable.option_tip_1);

		optionTips[2] = loadBitmap(resources,
				R.drawable.option_tip_2);
	}

	/**
	 * Walks a three-level array, recycling each non-null Bitmap and then nulling its slot. Because
	 * the slots are nulled, a second call finds nothing to do and the next loadLevel can refill
	 * them.
	 */
	private static void recycleFrames(Bitmap frames[][][]) {
		// A null outer array is ignored. The middle and inner arrays are dereferenced without a
		// check, which works for the fields here because each is created at full shape when the
		// class is initialised.
		if (frames != null) {
			for (int n = 0; n < frames.length; n++) {
				for (int m = 0; m < frames[n].length; m++) {
					for (int d = 0; d < frames[n][m].length; d++) {
						if (frames[n][m][d] != null) {
							frames[n][m][d].recycle();
							// Nulling the slot clears only this array's reference. Any other field
							// holding the same Bitmap, such as monsterBullets[0][0] for
							// bulletFrames[0][0][0], still points at the recycled object.
							frames[n][m][d] = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Frees what loadStage loads. Because of the shared slots, recycleBitmaps receives
	 * buildSigns[0]'s object five times (indices 0, 1, 2, 10, 11) and buildSigns[3]'s four times
	 * (3, 5, 6, 8).
	 */
	public static void recycleStage() {
		recycleBitmap(stageMap);

		recycleBitmaps(buildSigns);

		recycleBitmap(buildFlag);
	}

	/**
	 * Loads the map for the given stage and then the build signs and flag, which are the same for
	 * every stage.
	 */
	public static void loadStage(Resources resources, int nStageIndex) {

		// Only indices 0 to 11 match a branch. Any other value leaves stageMap holding its
		// previous reference, while the build signs and flag below still load.
		if (nStageIndex == 0) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_0);

		} else if (nStageIndex == 1) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_1);

		} else if (nStageIndex == 2) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_2);

		} else if (nStageIndex == 3) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_3);

		} else if (nStageIndex == 4) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_4);

		} else if (nStageIndex == 5) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_5);

		} else if (nStageIndex == 6) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_6);

		} else if (nStageIndex == 7) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_7);

		} else if (nStageIndex == 8) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_8);

		} else if (nStageIndex == 9) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_9);

		} else if (nStageIndex == 10) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_10);

		} else if (nStageIndex == 11) {
			stageMap = loadBitmap(resources,
					R.drawable.stage_map_11);

		}

		buildSigns[0] = loadBitmap(resources,
				R.drawable.build_sign_0);

		// Index 1 copies index 0 and index 2 copies index 1, so all three hold the one
		// build_sign_0 bitmap.
		buildSigns[1] = buildSigns[0];

		buildSigns[2] = buildSigns[1];

		buildSigns[3] = loadBitmap(resources,
				R.drawable.build_sign_3);

		buildSigns[4] = loadBitmap(resources,
				R.drawable.build_sign_4);

		// Indices 5, 6 and 8 copy index 3. This works only because index 3 is assigned before
		// these lines.
		buildSigns[5] = buildSigns[3];

		buildSigns[6] = buildSigns[3];

		buildSigns[7] = loadBitmap(resources,
				R.drawable.build_sign_7);

		buildSigns[8] = buildSigns[3];

		buildSigns[9] = loadBitmap(
				resources, R.drawable.build_sign_9);

		// Indices 10 and 11 copy index 1, which is already the build_sign_0 object.
		buildSigns[10] = buildSigns[1];

		buildSigns[11] = buildSigns[1];

		buildFlag = loadBitmap(resources, R.drawable.build_flag);
	}

	/**
	 * Frees the stage set first, then the level set. Of the common set it frees only the sound
	 * toggles; background, title and the other common bitmaps are left to recycleCommon.
	 */
	public static void recycleAll() {

		recycleStage();

		recycleBitmapGrid(gridTiles);

		recycleBitmaps(towerBuildingIcons);

		// The three-level arrays go through recycleFrames, which also nulls their slots so a later
		// loadLevel starts from null entries.
		recycleFrames(towerActorFrames);

		recycleBitmap(rallyIcon);

		recycleBitmaps(towerButtons);

		recycleBitmaps(buttonStates);

		recycleBitmap(upgradeButton);

		recycleBitmap(sellButton);

		recycleBitmap(optionBoxes);

		recycleBitmap(aimIcon);

		// bulletFrames is recycled and nulled here, before monsterBullets, bulletTrails and
		// monsterSkills are freed. Those grids still hold their own references to
		// bulletFrames[0][0][0] and [3][0][0].
		recycleFrames(bulletFrames);

		recycleBitmap(targetIcon);

		recycleBitmaps(poisonExplodeBullets);

		// Row 0 of monsterBullets and of bulletTrails is the arrow bullet bitmap, which the
		// recycleFrames call on bulletFrames above has already processed.
		recycleBitmapGrid(monsterBullets);

		recycleBitmapGrid(bulletTrails);

		recycleBitmaps(gunTowerAttackFrames);

		recycleBitmap(lockIcon);

		recycleFrames(monsterFrames);

		recycleBitmap(priceBox);

		recycleBitmap(infoIcon);

		recycleBitmap(attackValueIcon);

		recycleBitmap(speedValueIcon);

		recycleBitmap(rangeValueIcon);

		recycleBitmap(extraIcon);

		recycleBitmap(magicDefenseValueIcon);

		recycleBitmap(missIcon);

		recycleBitmap(blowIcon);

		recycleBitmap(gameInfoBox);

		recycleBitmap(lifeIcon);

		recycleBitmap(moneyIcon);

		recycleBitmap(waveIcon);

		recycleBitmap(propIcon);

		recycleBitmap(psSkillBox);

		recycleBitmap(psSkillLock);

		recycleBitmap(psSkillExtra);

		recycleBitmaps(psSkillIcons);

		recycleBitmaps(psSkillMoveIcons);

		recycleBitmapGrid(psSkillEffects);

		recycleBitmap(newWaveBox);

		recycleBitmap(newWaveButton);

		recycleBitmap(gamePauseButton);

		recycleBitmaps(soundOnOffBg);

		recycleBitmaps(soundOnOffGame);

		recycleBitmaps(waveTipButtons);

		recycleBitmaps(magicCircles);

		// Row 4 of monsterSkills is the gun bullet frame shared with bulletFrames[3][0][0].
		recycleBitmapGrid(monsterSkills);

		recycleBitmap(guardFlag);

		recycleBitmaps(optionTips);
	}

}
