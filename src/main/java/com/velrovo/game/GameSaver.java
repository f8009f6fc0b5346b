/*
 * Writes the game's progress, settings, achievements and stage unlock state to four private app
 * files using Java object serialization. saveGame writes the main progress file and then calls the
 * other three savers, each of which opens, writes and closes its own file. Failures are printed
 * and logged, never thrown, so callers cannot tell whether a save worked.
 */
package com.velrovo.game;

import android.util.Log;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class GameSaver {
	
	//保存游戏
	public static void saveGame(TribeTDActivity activity) {
		//创建打开文件流
		OutputStream os = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file, so each save rewrites it whole; the values
			// that follow are written in a fixed order, and reading them back must use that same
			// order.
			os = activity.openFileOutput("gameData.ytl", TribeTDActivity.MODE_PRIVATE);
			oos = new ObjectOutputStream(os);
			
			//保存游戏数据
			oos.writeBoolean(activity.isFirstLaunch());
			oos.writeObject(activity.getStageStars());
			oos.writeInt(activity.getQuickStartStage());
			oos.writeInt(activity.getLastOpenStage());
			oos.writeInt(activity.getEnergyUpgrades());
			oos.writeInt(activity.getExtraLives());
			
			oos.writeObject(activity.getBoughtSkills());
			oos.writeObject(activity.getStageWins());

			//保存设置参数
			saveConfig(activity);
			//保存成就参数
			saveAchievements(activity);
			//保存已解锁关卡参数
			saveStageUnlock(activity);
			
			//保存成功提示
			System.out.println("Save is successful!");
			// Reached once the main file is written and the three helper calls return; the helpers
			// catch their own errors, so a failure inside them still ends here as success.
			Log.v("==TAG==", "Save is successful!");
		} catch(Exception e) {
			System.out.println("Save is error!");
			Log.v("==TAG==", "Save is error!");
			e.printStackTrace();
		} finally {
			try {
				// Closing the object stream flushes its buffered data to the file.
				oos.close();
				os.close();
			} catch(Exception e) {
				System.out.println("Save is error!");
				Log.v("==TAG==", "Save is error!");
				e.printStackTrace();
			}
		}
	}
	
	//判断是否有保存的游戏
	public static boolean hasSavedGame(TribeTDActivity activity) {
		boolean exists = true;
		try {
			// Only the main progress file decides the answer; any failure to open it counts as no
			// save.
			activity.openFileInput("gameData.ytl").close();
		} catch(Exception e) {
			exists = false;
		}
		return exists;
	}
	
	//清空存档
	public static boolean deleteSaves(TribeTDActivity activity) {
		boolean succeeded = true;
		try {
			// The result is false only if a call throws; the boolean each deleteFile returns is
			// not checked, so an absent file still gives true.
			activity.deleteFile("gameData.ytl");
			activity.deleteFile("gameConfig.ytl");
			activity.deleteFile("gameAchievement.ytl");		
		} catch(Exception e) {
			succeeded = false;
		}
		return succeeded;
	}
	
	//保存设置参数
	public static void saveConfig(TribeTDActivity activity) {
		//创建打开文件流
		OutputStream os = null;
		ObjectOutputStream oos = null;
		try {
			os = activity.openFileOutput("gameConfig.ytl", TribeTDActivity.MODE_PRIVATE);
			oos = new ObjectOutputStream(os);
			// Three settings in order: music flag, sound flag, difficulty.
			oos.writeBoolean(activity.isMusicEnabled());
			oos.writeBoolean(activity.isSoundEnabled());
			oos.writeInt(activity.getDifficulty());
			
			//保存设置成功提示
			System.out.println("SaveSound is successful!");
		} catch(Exception e) {
			System.out.println("SaveSound is error!");
			e.printStackTrace();
		} finally {
			try {
				oos.close();
				os.close();
			} catch(Exception e) {
				System.out.println("SaveSound is error!");
				e.printStackTrace();
			}
		}
	}
	
	//保存成就参数
	public static void saveAchievements(TribeTDActivity activity) {
		//创建打开文件流
		OutputStream os = null;
		ObjectOutputStream oos = null;
		try {
			os = activity.openFileOutput("gameAchievement.ytl", TribeTDActivity.MODE_PRIVATE);
			oos = new ObjectOutputStream(os);
			
			// Two serialized objects: counts first, then completion state.
			oos.writeObject(activity.getAchievementCounts());
			oos.writeObject(activity.getAchievementDone());
		} catch(Exception e) {
			System.out.println("SaveSound is error!");
			e.printStackTrace();
		} finally {
			try {
				oos.close();
				os.close();
			} catch(Exception e) {
				System.out.println("SaveSound is error!");
				e.printStackTrace();
			}
		}
	}
	
	//保存解锁进度
	public static void saveStageUnlock(TribeTDActivity activity) {
		//创建打开文件流
		OutputStream os = null;
		ObjectOutputStream oos = null;
		try {	
			os = activity.openFileOutput("gameStageUnLockID.ytl", TribeTDActivity.MODE_PRIVATE);
			oos = new ObjectOutputStream(os);
			
			// Stage limit, initial coins, diamonds and unlock flag, in this order.
			oos.writeInt(activity.getStageLimit());
			oos.writeInt(activity.getInitialCoins());
			oos.writeInt(activity.getDiamonds());
			oos.writeBoolean(activity.isStageUnlocked());
			
			//保存成功提示
			System.out.println("saveGameStageUnLockID is successful!");
		} catch(Exception e) {
			System.out.println("saveGameStageUnLockID is error!");
			e.printStackTrace();
		} finally {
			try {
				oos.close();
				os.close();
			} catch(Exception e) {
				System.out.println("saveGameStageUnLockID is error!");
				e.printStackTrace();
			}
		}
	}
}
