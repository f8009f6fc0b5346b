/*
 * Main game activity. onCreate restores saved progress from serialized files, or resets it, then
 * loads tower, enemy and dialogue tables from XML assets and queues message 0 on the handler.
 * Other activities pass its static instance to their views as the context. Its getters and setters
 * are how stars, bought skills, stage wins, achievements and diamonds are read and changed. Screen
 * changes are queued through switchPhase as message 7, and onResume and the back key act on the
 * recorded target screen. doBilling records which pack is being bought, so onPurchaseComplete can
 * credit the matching diamonds and save.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.control.system.WS_Activity;
import com.velrovo.game.DialogueParser;
import com.velrovo.game.EnemyType;
import com.velrovo.game.EnemyTypeParser;
import com.velrovo.game.GameImages;
import com.velrovo.game.GameSaver;
import com.velrovo.game.GameTables;
import com.velrovo.game.LevelParser;
import com.velrovo.game.TowerLevel;
import com.velrovo.view.BattleMapView;
import com.velrovo.view.IntroScreen;
import com.velrovo.view.LoadingView;
import com.velrovo.view.MainTabView;
import com.velrovo.view.PropShopLayout;
import com.velrovo.view.SettingsView;
import com.velrovo.view.StageSelect;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.List;

public class TribeTDActivity extends WS_Activity {
    private LocalActivityManager activityManager = null;
    /**
     * onResume dereferences this pager whenever toScreen is 3, so it has to be assigned before
     * such a resume.
     */
    ViewPager viewPager;
    /**
     * Page that onResume selects; its nudging logic treats 4 as the highest page.
     */
    private int pageIndex;
    /**
     * Assigned at the start of onCreate. The other activities build their views with it, so this
     * activity must be created before any of them.
     */
    public static TribeTDActivity instance;
    //每关获得的星数
    private int[] stageStars = new int[12];
    //已购买的技能
    private boolean[][] boughtSkills = new boolean[8][5];
    //每关各难度是否已通关
    private boolean[][] stageWins = new boolean[12][3];
    /**
     * One countdown per achievement, 20 in all. resetGame fills them from GameTables, and
     * updateAchievement lowers them toward 0.
     */
    private int[] achievementCounts = new int[20];
    /**
     * Read from gameAchievement.ytl together with achievementCounts. getAchievementDone hands out
     * this same array, so callers change it in place.
     */
    private boolean[] achievementDone = new boolean[4];
    /**
     * Indexed by doBilling's index; its six entries line up with cases 0 to 5 in
     * onPurchaseComplete.
     */
    String[] payCodes = new String[] { "001", "002", "003", "004", "005","006" };
    public static int menuStage = 0;
    /**
     * Stays true unless gameData.ytl says otherwise; resetGame sets it back to true.
     */
    private boolean firstLaunch = true;
    private String lastMessage = null;
    private int bonusGold = 0;
    private int lastOpenStage = 0;
    private int quickStartStage = 0;
    /**
     * battleStage and battleMode are only changed through their setters; they are neither loaded
     * from nor cleared by resetGame.
     */
    private int battleStage = 0;
    private int battleMode = 0;
    /**
     * fromScreen and toScreen keep the last pair given to switchPhase. Both start at 0, so
     * onResume does nothing until a switch targets screen 3.
     */
    int fromScreen;
    int toScreen;
    IntroScreen mIntroScreen;
    LoadingView mLoadingView;
    public BattleMapView mBattleMapView;
    SettingsView mSettingsView;
    MainTabView mMainTabView;
    public StageSelect mStageSelect;
    public PropShopLayout mPropShopLayout;
    MediaPlayer mMediaPlayer;
    private boolean soundOn = true;
    private int pendingCount = 0;
    /**
     * stageLimit, initialCoins, diamonds and stageUnlocked start at these defaults (3, 230, 300,
     * false). They are then read, in this order, from gameStageUnLockID.ytl; resetGame leaves all
     * four unchanged.
     */
    private int stageLimit = 3;
    private int initialCoins = 230;
    public int diamonds = 300;
    public boolean stageUnlocked = false;
    public int energyUpgrades = 0;
    /**
     * Forced to 0 at the start of onCreate, then replaced by the value in gameConfig.ytl when that
     * file loads.
     */
    public int difficulty = 0;
    private LevelParser levelParser;
    private EnemyTypeParser dataParser;
    private DialogueParser dialogueParser;
    /**
     * The seven lists are filled in onCreate from XML assets. The find methods walk them, so they
     * need onCreate's parsing to have run.
     */
    private List arrowTowerList;
    private List gunTowerList;
    private List magicTowerList;
    private List soldierTowerList;
    private List dialogueList;
    private List monsterList;
    private List soldierList;
    /**
     * A single stream field reused for every asset opened in onCreate.
     */
    private InputStream assetStream;
    public int extraLives = 0;
    private String soundPath = null;
    private String pathName = null;
    private int musicId = 0;
    Bundle savedState;
    int[] priceTable = new int[]{0,100,500,1000,1500,3000,5000,10000,20000};
    /**
     * onPause only pauses a running battle when this refers to the battle map view.
     */
    public View currentView2 = null;    
    /**
     * Receives messages 0, 7 and 14 from this class; each is handled later, never inside the call
     * that posts it.
     */
    public Handler handler = new MessageHandler(this);
    /**
     * Stays -1 until doBilling runs. With -1, onPurchaseComplete matches no case, so it adds
     * nothing but still saves and shows the balance.
     */
    private int payIndex = -1;
    /**
     * The same callback object is passed to every doBilling call.
     */
    final GameInterface.IPayCallback payCallback = new PayResultCallback(this);
    
    public final int getDifficulty() {
        return this.difficulty;
    }
    public final void setEnergyUpgrades(int upgrades) {
        energyUpgrades = upgrades;
    }
    /**
     * Stores fromScreen and toScreen (onResume reads toScreen), then queues message 7 carrying
     * the pair, so each call loads its own pair. The handler acts on it later, never inside this
     * call.
     */
    public final void switchPhase(int from, int to) {
        fromScreen = from;
        toScreen = to;
        handler.sendMessage(handler.obtainMessage(7, from, to));
    }
    public final void setMusicPlayer(MediaPlayer musicplayer){
    	mMediaPlayer = musicplayer;
    }
    public final int getEnergyUpgrades() {
        return energyUpgrades;
    }
    public final void setExtraLives(int lives) {
        extraLives = lives;
    }
    
    /**
     * type picks the tower list: 0 arrow, 1 soldier, 2 magic, 3 gun. level is matched against
     * getLevel and the first match is returned. An unknown type or an unmatched level returns null.
     */
    public final TowerLevel findTower(int type, int level) {
        switch (type) {
             case 0:{
                  for (Iterator iterator = this.arrowTowerList.iterator(); iterator.hasNext();) {
                     TowerLevel towerLevel = (TowerLevel) iterator.next();
                     if (level == towerLevel.getLevel()) {
                          return towerLevel;
                     }
                  }
             }
                // When the chosen list has no matching level, the search breaks out and returns
                // null; it does not look in the other tower lists.
                break;
             case 1: {
		
				for (Iterator iterator = this.soldierTowerList.iterator(); iterator
						.hasNext();) {
					TowerLevel towerLevel = (TowerLevel) iterator
							.next();
					if (level == towerLevel.getLevel()) {
						return towerLevel;
					}
				}
			}
			break;

		case 2:
			for (Iterator iterator = this.magicTowerList.iterator(); iterator
					.hasNext();) {
				TowerLevel towerLevel = (TowerLevel) iterator.next();
				if (level == towerLevel.getLevel()) {
					return towerLevel;
				}
			}
			break;
             case 3: {
                  for (Iterator iterator = this.gunTowerList.iterator(); iterator.hasNext();) {
                     TowerLevel towerLevel = (TowerLevel) iterator.next();
                     if (level == towerLevel.getLevel()) {
                          return towerLevel;
                     }
                  }
             }
                break;
             default:
                  break;
        }
        return null;
   }

    public final int getExtraLives() {
        return extraLives;
   }

    /**
     * Linear search of monsterList that returns the first entry whose getTypeId equals typeId, or
     * null when none matches.
     */
    public final EnemyType findMonster(int typeId) {
        Iterator iterator = this.monsterList.iterator();
        while (iterator.hasNext()) {
             EnemyType enemyType = (EnemyType) iterator.next();
             if (typeId == enemyType.getTypeId()) {
                  return enemyType;
             }
        }
        return null;
   }

    /**
     * Same linear search as findMonster, but over soldierList.
     */
    public final EnemyType findSoldier(int typeId) {
        Iterator iterator = this.soldierList.iterator();
        while (iterator.hasNext()) {
            EnemyType enemyType = (EnemyType) iterator.next();
             if (typeId == enemyType.getTypeId()) {
                  return enemyType;
             }
        }
        return null;
   }

    /**
     * Deletes the saves first, then clears progress in memory, then writes the cleared state back
     * with saveGame. achievementDone, the four stage and currency fields and the config are not
     * touched.
     */
    public final void resetGame() {
        GameSaver.deleteSaves(this);
        this.firstLaunch = true;
        this.lastOpenStage = 0;
        this.quickStartStage = 0;
        int i = 0;
        while (i < this.stageStars.length) {
            this.stageStars[i] = 0;
           i++;
      }
        i = 0;
        while (i < this.stageWins.length) {
      	  // Exactly three columns are cleared per row, so every row of a loaded stageWins array
      	  // needs at least three entries.
      	  this.stageWins[i][0] = false;
      	  this.stageWins[i][1] = false;
      	  this.stageWins[i][2] = false;
        	i++;
        }
        i = 0;
        while (i < this.achievementCounts.length) {
      	  // GameTables.initialAchievementCounts must have at least 20 entries, one per counter.
      	  this.achievementCounts[i] = GameTables.initialAchievementCounts[i];
        	i++;
        }
        // Uses the real row and column lengths, so a loaded boughtSkills array of any shape is
        // cleared completely.
        for (i = 0; i < this.boughtSkills.length; i++) {
            for (int j = 0; j < this.boughtSkills[i].length; j++) {
                 this.boughtSkills[i][j] = false;
            }
        }
        energyUpgrades = 0;
        extraLives = 0;
        GameSaver.saveGame(this);
   }
    
    /**
     * Setting the field to null after release makes later calls do nothing and makes
     * getMusicPlayer return null.
     */
    public final void stopMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
  
    public final void setLastOpenStage(int i) {
        lastOpenStage = i;
   }

    public final int getLastOpenStage() {
        return lastOpenStage;
   }

    public final void setBattleStage(int i) {
        battleStage = i;
   }

    public final int getQuickStartStage() {
        return quickStartStage;
   }

    
    /**
     * i must be 0 to 19. Only a count above 0 is lowered. The step from 1 to 0 posts message 14
     * with arg1 set to i and saves the achievements, so each achievement fires once. For example,
     * a count of 3 fires on the third call, and a fourth call does nothing.
     */
    public final void updateAchievement(int i) {
        String[] strings = new String[] { "b0fea379c2937867", "001904958f615b27",
              "b1e95ef2f96449eb", "7946789dff65963a", "335891e69b342c7b",
              "b42c16cbf1d1c51e", "da0dca94e8b1cd31", "cfbe9d62aa73d58a",
              "07fdbe71c7107293", "1bd4980e230e51ff", "92bfe920ac25ce1a",
              "10288f465d1ac023", "139ffd96dfb7ae87", "2f375207404ab746",
              "86ed2aba0409e6f2", "b1ed9e60f60b4bbf", "e2398608d43a1f5c",
              "e6f6171a96033f0a", "954faa9c7f5da4bc \t", "db37fd4ccc0cd656" };
         if (this.achievementCounts[i] > 0) {
             this.achievementCounts[i] = (-1 + this.achievementCounts[i]);
             if (this.achievementCounts[i] == 0) {
                Message message = new Message();
                 message.arg1 = i;
                 message.what = 14;
                 handler.sendMessage(message);
				GameSaver.saveAchievements(this);
			}
		}
	}

    public final MediaPlayer getMusicPlayer() {
		return mMediaPlayer;
	}

    public final void setBattleMode(int i) {
        battleMode = i;
   }
   public final int getBattleStage() {
       return battleStage;
  }
   public final void setDiamonds(int i) {
       diamonds = i;
  }
   /**
    * The array getters below return the live arrays, not copies, so changes made through them are
    * seen directly by this activity.
    */
   public final int[] getStageStars() {
       return this.stageStars;
  }

   public final boolean[][] getBoughtSkills() {
       return this.boughtSkills;
  }

   public final int[] getAchievementCounts() {
       return this.achievementCounts;
  }

   public final boolean[] getAchievementDone() {
       return this.achievementDone;
  }

   public final boolean[][] getStageWins() {
       return this.stageWins;
  }
   
   public final int getBattleMode() {
       return battleMode;
  }
   public final boolean isFirstLaunch() {
       return this.firstLaunch;
  }

   public final int getStageLimit() {
       return stageLimit;
  }

   public final int getInitialCoins() {
       return initialCoins;
  }

   public final int getDiamonds() {
       return diamonds;
  }

   public final boolean isStageUnlocked() {
       return stageUnlocked;
  }

   @Override
public void onCreate(Bundle savedInstanceState) {
		// instance is set before any loading, so code that runs during the rest of onCreate can
		// already reach it.
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		instance = this;
		difficulty = 0;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getSoundManager().init();
		GameImages.loadImages(getResources());
		//先读取存储好的游戏数据
		if (GameSaver.hasSavedGame(this)) {
			ObjectInputStream gameInputStream = null;
			InputStream inputStream = null;
			try {
				inputStream = this.openFileInput("gameData.ytl");
				gameInputStream = new ObjectInputStream(inputStream);
				firstLaunch = gameInputStream.readBoolean();
				stageStars = (int[]) gameInputStream.readObject();
				quickStartStage = gameInputStream.readInt();
				lastOpenStage = gameInputStream.readInt();
				energyUpgrades = gameInputStream.readInt();
				extraLives = gameInputStream.readInt();
				boughtSkills = (boolean[][]) gameInputStream.readObject();
				stageWins = (boolean[][]) gameInputStream.readObject();
				ObjectInputStream gameConfigInputStream = null;
				InputStream inputStream2 = null;
				try {
					inputStream2 = this.openFileInput("gameConfig.ytl");
					gameConfigInputStream = new ObjectInputStream(inputStream2);
					// The config file holds music, sound and difficulty, in that order.
					setMusicEnabled(gameConfigInputStream.readBoolean());
					setSoundEnabled(gameConfigInputStream.readBoolean());
					difficulty = gameConfigInputStream.readInt();
				} catch (Exception e) {
					System.out.println("Load is error!");
					e.printStackTrace();
				} finally {
					// If opening failed, the streams are still null. The exception from closing
					// them is caught here, so a missing file is only logged.
					try {
						inputStream2.close();
						gameConfigInputStream.close();
					} catch (Exception e) {
						System.out.println("Load is error!");
						e.printStackTrace();
					}
				}
				
				ObjectInputStream gameAchievementInputStream = null;
				InputStream inputStream3 = null;
				try {
					inputStream3 = this.openFileInput("gameAchievement.ytl");
					gameAchievementInputStream = new ObjectInputStream(inputStream3);
					achievementCounts = (int[]) gameAchievementInputStream.readObject();
					achievementDone = (boolean[]) gameAchievementInputStream.readObject();
					
				} catch (Exception e) {
					System.out.println("Load is error!");
					e.printStackTrace();
				} finally {
					try {
						inputStream3.close();
						gameAchievementInputStream.close();
					} catch (Exception e) {
						System.out.println("Load is error!");
						e.printStackTrace();
					}
				}
				
				ObjectInputStream stageInputStream = null;
				InputStream inputStream4 = null;
				try {
					inputStream4 = this.openFileInput("gameStageUnLockID.ytl");
					stageInputStream = new ObjectInputStream(inputStream4);
					stageLimit = stageInputStream.readInt();
					initialCoins = stageInputStream.readInt();
					diamonds = stageInputStream.readInt();
					stageUnlocked = stageInputStream.readBoolean();
				} catch (Exception e) {
					System.out.println("loadingGameStageUnLockID is error!");
					e.printStackTrace();
				} finally {
					try {
						inputStream4.close();
						stageInputStream.close();
					} catch (Exception e) {
						System.out.println("loadingGameStageUnLockID is error!");
						e.printStackTrace();
					}
				}
				System.out.println("Load is successful!");
				Log.v("==TAG==", "Load is successful!");
			} catch (Exception e2) {
				System.out.println("Load is error!");
				Log.v("==TAG==", "Load is error!");
				e2.printStackTrace();
			} finally {
				try {
					inputStream.close();
					gameInputStream.close();
				} catch (Exception e3) {
					System.out.println("Load is error!");
					e3.printStackTrace();
				}
			}
		} else {
			// With no saved game, default progress is set up and written out as a fresh save.
			this.resetGame();
		}
		//存储游戏配置: only now, so the saved settings were read before they are written again
		GameSaver.saveConfig(TribeTDActivity.instance);

		// parser转换
		this.levelParser = new LevelParser();
		this.dataParser = new EnemyTypeParser();
		this.dialogueParser = new DialogueParser();
		try {
			assetStream = this.getResources().getAssets().open("arrowTowerData.xml");
			arrowTowerList = this.levelParser.parse(assetStream);
			assetStream.close();
			assetStream = this.getResources().getAssets().open("soldierTowerData.xml");
			soldierTowerList = levelParser.parse(assetStream);
			assetStream.close();
			assetStream = this.getResources().getAssets().open("magicTowerData.xml");
			magicTowerList = levelParser.parse(assetStream);
			assetStream.close();
			assetStream = this.getResources().getAssets().open("gunTowerData.xml");
			gunTowerList = levelParser.parse(assetStream);
			assetStream.close();
			assetStream = this.getResources().getAssets().open("monterData.xml");
			monsterList = dataParser.parse(assetStream);
			assetStream.close();
			assetStream = this.getResources().getAssets().open("soldierData.xml");
			soldierList = dataParser.parse(assetStream);
			assetStream.close();
			assetStream = this.getResources().getAssets().open("DialogueData.xml");
			dialogueList = dialogueParser.parse(assetStream);
		} catch (Exception e) {
			System.out.println("openXML_ERROR!!!");
			e.printStackTrace();
		} finally {
			try {
				// Closes the dialogue stream, the only one not closed inside the try.
				assetStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Queued only after all tables are parsed, so the handler sees loaded data when it runs
		// after onCreate returns.
		handler.sendEmptyMessage(0);
		GameInterface.initializeApp(this,getString(R.string.this_app_name), "示例游戏工作室", "");
		// Both sound and music are set from GameInterface.isMusicEnabled. This overrides the
		// values read from gameConfig.ytl, which saveConfig has already written back.
		setSoundEnabled(GameInterface.isMusicEnabled());
		setMusicEnabled(GameInterface.isMusicEnabled());
	}  
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back queues switchPhase(3, 2), and the event still goes to super, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switchPhase(3, 2);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
         // Stores the new intent so that the next onResume reads its "index" extra.
         setIntent(intent);			
	}
	@Override
    public void onResume() {
    super.onResume();
    // Only acts while toScreen is 3. A pending intent jumps to its "index" (default 0) and is then
    // cleared, so later resumes take the else branch.
    if (toScreen == 3) {
    	if (getIntent() != null) {
			pageIndex = getIntent().getIntExtra("index", 0);
	        viewPager.setCurrentItem(pageIndex);
	    	setIntent(null);
	    } else {
	    	// Both branches move to a neighbouring page and back, so pageIndex and the shown page
	    	// end where they started. For example, 2 goes to 3 and back to 2, while page 4 uses 3
	    	// as its neighbour.
	    	if (pageIndex < 4) {
	    	   pageIndex++;
	           viewPager.setCurrentItem(pageIndex);
	           pageIndex--;
	           viewPager.setCurrentItem(pageIndex);
	    	} else if (pageIndex == 4) {
	    		pageIndex--;
	    		viewPager.setCurrentItem(pageIndex);
	            pageIndex++;
	            viewPager.setCurrentItem(pageIndex);
	    	}
	    }
	}
    }
	@Override
    protected void onStart() {
       super.onStart();
    }	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the background music, the separate media player and the battle music. A battle in
		// state 1 is moved to state 2 only when the battle map is the current view.
		pauseBgMusic();
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		pauseBattleMusic();
		if (currentView2 == mBattleMapView && mBattleMapView != null
				&& mBattleMapView.getState() == 1) {
			mBattleMapView.changeState(2);
		}
	}
	/**
	 * index must be 0 to 5 to select a pay code. It is stored before the billing call, so
	 * completion knows which pack was bought.
	 */
	public final void doBilling(int index) {
		payIndex = index;
		GameInterface.doBilling(TribeTDActivity.this, true, true,payCodes[payIndex], null, this.payCallback);
	}

	public final void onPurchaseComplete() {
		// Amounts per index are 10, 120, 250, 600, 1000 and 1500 diamonds. For example, a balance
		// of 300 with index 1 becomes 420. The new balance is then saved and shown in a toast.
		switch (payIndex) {
		case 0:
			this.instance.diamonds += 10;
			break;
		case 1:
			this.instance.diamonds += 120;
			 break;
		 case 2:
			 this.instance.diamonds += 250;
			 break;
		 case 3:
			 this.instance.diamonds += 600;
			 break;
		 case 4:
			 this.instance.diamonds += 1000;
			 break;
		 case 5:
			 this.instance.diamonds += 1500;
			 break;
		}
		GameSaver.saveStageUnlock(TribeTDActivity.instance);
		String Tip = "计费完成,宝石余额：" + this.instance.diamonds;
		Toast.makeText(this, Tip, Toast.LENGTH_SHORT).show();
	}
}
