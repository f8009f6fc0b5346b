/*
 * Static cache of the game's bitmaps. loadImages reads them once through loadBitmap, scales the
 * animation frames with BitmapScaler, and stores them in public static arrays. Enemy and soldier
 * frames sit in flat per-type arrays, and the matching index arrays map [type][row][frame] to a
 * slot, so callers look frames up through the index. loadImages must run before any array is read;
 * until then the bitmap slots are null.
 */
package com.velrovo.game;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.velrovo.control.render.BitmapLoader;
import com.velrovo.spawn.BitmapScaler;

/**
 * Extends BitmapLoader so the static loadImages can call the inherited static loadBitmap
 * unqualified.
 */
public final class GameImages extends BitmapLoader {

	/**
	 * 敌人动画帧在enemyFrames中的索引
	 */
	public static int enemyFrameIndex[][][] = new int[35][4][4];

	/**
	 * 英雄动画帧的索引
	 */
	public static int heroFrameIndex[][][][] = new int[2][4][4][3];

	/**
	 * soldierFrames中动画帧的索引
	 */
	public static int soldierFrameIndex[][][] = new int[4][3][4];


	/**
	 * LOAD IMAGES
	 */
	public static void loadImages(Resources resources) {
		
		// Row 0 (movement) for each of the 35 enemy types: frames 0..3 come from files
		// enemy<type>/<frame+1> under the enemy path, so type 7 frame 2 loads enemy7/3 into slot
		// 2.
		for(int i_war_enemy = 0; i_war_enemy < GameImages.enemyFrameIndex.length; i_war_enemy += 1) {
			// Runs only for row 0; the loop below handles row 1.
			for(int i_direction = 0; i_direction <= 0; i_direction += 1) {
				for(int i_number_of_frames = 0; i_number_of_frames < GameImages.enemyFrameIndex[0][0].length; i_number_of_frames += 1) {
					GameImages.enemyFrames[i_war_enemy][(i_direction * GameImages.enemyFrameIndex[0][0].length) + i_number_of_frames] = 
						BitmapScaler.scale(loadBitmap(resources, PATH_ENEMIES, "enemy"+i_war_enemy+"/"+(i_number_of_frames + 1), "png"));
					// Slot is row * 4 + frame, 4 being the frame count of enemyFrameIndex; the
					// index array records it so enemyFrameIndex[type][row][frame] gives the slot.
					GameImages.enemyFrameIndex[i_war_enemy][i_direction][i_number_of_frames] = ((i_direction * GameImages.enemyFrameIndex[0][0].length) + i_number_of_frames);
				}
			}
		}
		
		// Row 1 (death) uses the shared death/1..4 files for every type, loading them again for
		// each of the 35 types into slots 4..7. With rows 0 and 1 the 8 slots per type are full,
		// and enemyFrameIndex rows 2 and 3 stay 0.
		for(int i_war_enemy = 0; i_war_enemy < GameImages.enemyFrameIndex.length; i_war_enemy += 1) {
			for(int i_direction = 1; i_direction < 2; i_direction += 1) {
				for(int i_number_of_frames = 0; i_number_of_frames < GameImages.enemyFrameIndex[0][0].length; i_number_of_frames += 1) {
					GameImages.enemyFrames[i_war_enemy][(i_direction * GameImages.enemyFrameIndex[0][0].length) + i_number_of_frames] = 
						BitmapScaler.scale(loadBitmap(resources, PATH_ENEMIES, "death/"+ (i_number_of_frames + 1), "png"));
					GameImages.enemyFrameIndex[i_war_enemy][i_direction][i_number_of_frames] = ((i_direction * GameImages.enemyFrameIndex[0][0].length) + i_number_of_frames);
				}
			}
		}
		
		// The file name is h<row+1>/<level><frame>; row 0, level 2, frame 3 loads h1/23 into slot
		// 2 * 4 + 3 = 11, so each row gets its own folder. These frames are scaled by an extra 1/2.
		for(int i_war_tower = 0; i_war_tower < GameImages.soldierFrameIndex.length; i_war_tower++) {
			// Three levels of four frames each fill the 12 slots per soldier type.
			for(int i_level_of_tower = 0; i_level_of_tower < GameImages.soldierFrameIndex[0].length; i_level_of_tower++) {
				for(int i_number_of_frames = 0; i_number_of_frames < GameImages.soldierFrameIndex[0][0].length; i_number_of_frames++) {
					GameImages.soldierFrames[i_war_tower][(i_level_of_tower * GameImages.soldierFrameIndex[0][0].length) + i_number_of_frames] = 
						BitmapScaler.scale(loadBitmap(resources, PATH_SOLDIERS, "h"+(i_war_tower + 1)+"/"+i_level_of_tower+i_number_of_frames, "png"), 1.0f / 2.0f);
					// Same slot rule as for enemies: level * 4 + frame, so level 1 frame 0 is slot
					// 4.
					GameImages.soldierFrameIndex[i_war_tower][i_level_of_tower][i_number_of_frames] = ((i_level_of_tower * GameImages.soldierFrameIndex[0][0].length) + i_number_of_frames);
				}
			}
		}

		// UI slots 3..16 load ui/3 .. ui/16 unscaled; slots 0..2 are left null here.
		for (int i = 3; i <= 16; i++) {
			GameImages.uiImages[i] = loadBitmap(resources, PATH_UI,
					String.valueOf(i), "png");
		}

		//1号英雄移动动画的加载
		GameImages.heroFrames[0][0][0][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "00", "png"));
		// Hero move frames go to heroFrames[0][hero 0][direction][frame] from files named
		// <direction><frame>, such as 21 for direction 2, frame 1; hero slots 1..3 stay null.
		GameImages.heroFrames[0][0][0][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "01", "png"));
		GameImages.heroFrames[0][0][0][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "02", "png"));
		GameImages.heroFrames[0][0][1][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "10", "png"));
		GameImages.heroFrames[0][0][1][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "11", "png"));
		GameImages.heroFrames[0][0][1][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "12", "png"));
		GameImages.heroFrames[0][0][2][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "20", "png"));
		GameImages.heroFrames[0][0][2][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "21", "png"));
		GameImages.heroFrames[0][0][2][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "22", "png"));
		GameImages.heroFrames[0][0][3][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "30", "png"));
		GameImages.heroFrames[0][0][3][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "31", "png"));
		GameImages.heroFrames[0][0][3][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/move", "32", "png"));
		//1号英雄攻击动画的加载
		GameImages.heroFrames[1][0][0][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g00", "png"));
		// Attack frames follow the same layout under action 1, from the gongji folder with a g
		// prefix, such as g21.
		GameImages.heroFrames[1][0][0][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g01", "png"));
		GameImages.heroFrames[1][0][0][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g02", "png"));
		GameImages.heroFrames[1][0][1][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g10", "png"));
		GameImages.heroFrames[1][0][1][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g11", "png"));
		GameImages.heroFrames[1][0][1][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g12", "png"));
		GameImages.heroFrames[1][0][2][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g20", "png"));
		GameImages.heroFrames[1][0][2][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g21", "png"));
		GameImages.heroFrames[1][0][2][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g22", "png"));
		GameImages.heroFrames[1][0][3][0] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g30", "png"));
		GameImages.heroFrames[1][0][3][1] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g31", "png"));
		GameImages.heroFrames[1][0][3][2] = BitmapScaler.scale(loadBitmap(resources, PATH_HEROS+"/h1/gongji", "g32", "png"));
		
		// Single UI bitmaps, loaded without scaling.
		GameImages.healthBar = loadBitmap(resources, PATH_UI, "xuetiao", "png");
		GameImages.rallyIcon=loadBitmap(resources, PATH_UI, "rally1", "png");

		GameImages.skillGlow= loadBitmap(resources, PATH_UI, "jinengfaguang", "png");
	}
	
	/**
	 * 游戏中精灵图片
	 */
	public static Bitmap healthBar;       //血条
	public static Bitmap rallyIcon;       //号召旗
	
	public static Bitmap skillGlow;    //技能光效
	
	/** Paths. */
	final static String PATH_ENEMIES = "enemy";
	/**
	 * Folder names handed to loadBitmap; the hero folder gets its subfolders appended, as in
	 * heros/h1/move.
	 */
	final static String PATH_HEROS = "heros";
	final static String PATH_SOLDIERS = "h";
	final static String PATH_UI = "ui";
	
	/**
	 * 敌人的精灵图片数组.
	 *  [enemy type]
	 *   [animation frames (0..3 移动, 4..7 死亡)]
	 */
	public static Bitmap enemyFrames[][] = new Bitmap[35][4 * 2];
	
	/**
	 * 游戏中英雄的图片数组
	 * [action (0 移动, 1 攻击)]
	 *  [hero]
	 *   [direction (0..3)]
	 *    [animation frames]
	 */
	public static Bitmap heroFrames[][][][] = new Bitmap[2][4][4][3];

	/**
	 * 动画图片
	 *  [war_tower]
	 *   [level of tower * 4 + animation frame]
	 */
	public static Bitmap soldierFrames[][] = new Bitmap[4][3 * 4];

	
	/**
	 * UI images.
	 *
	 */
	public static Bitmap uiImages[] = new Bitmap[17];
	
}
