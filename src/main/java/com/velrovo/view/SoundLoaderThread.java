/*
 * A background thread started by LoadingView. It waits 500 ms, then acts on loader.phase: phase 0
 * creates three looping music players, loads the sound effects and loads the common bitmaps, while
 * phases 8 and 11 recycle all bitmaps. It then acts on loader.stage, where stage 3 loads the
 * common bitmaps and stage 8 loads the images and the current level's bitmaps. Any other phase or
 * stage value skips that switch. The thread always ends by calling setProgress(100), which
 * triggers the loader's message and dismissal.
 */
package com.velrovo.view;

import android.media.MediaPlayer;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameImages;

//音乐加载线程
final class SoundLoaderThread extends Thread {
	/**
	 * 加载用的类
	 */
	final LoadingView loader;
/**
 * 
 * @param loader 加载用的类
 */
	SoundLoaderThread(final LoadingView loader,final TribeTDActivity activity) {
		super();
		this.loader = loader;
		this.activity=activity;
	}

	/**
	 * LoadingView passes its own activity here, so this field and loader.activity refer to the
	 * same object.
	 */
	private final TribeTDActivity activity;

	@Override
	public final void run() {
		try {
			// If the sleep is interrupted, the trace is printed and loading goes on anyway.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		switch (loader.phase) {
		case 0:		
             // MediaPlayer.create returns null when creation fails, and the setLooping call on the
             // next line would then throw.
             loader.activity.setBgMusic(MediaPlayer.create(loader.activity, R.raw.wv_bgsound));
		     loader.activity.getBgMusic().setLooping(true);
		     loader.activity.setMusicPlayer(MediaPlayer.create(loader.activity, R.raw.sv_bgsound));
			 loader.activity.getMusicPlayer().setLooping(true);
			 loader.activity.setBattleMusic(MediaPlayer.create(loader.activity, R.raw.gv_bgsound));
			 loader.activity.getBattleMusic().setLooping(true);
		

			// The first argument is the key under which the sound manager stores the clip. Keys 4
			// and 7 both get the soldier attack sound.
			activity.getSoundManager().loadSound(0, R.raw.button_down_sound);

			activity.getSoundManager().loadSound(1, R.raw.button_up_sound);
			
			activity.getSoundManager().loadSound(2, R.raw.new_wave_sound);
			
			activity.getSoundManager().loadSound(3, R.raw.get_money_sound);
			
			activity.getSoundManager().loadSound(4, R.raw.soldier_attack_sound);
			
			activity.getSoundManager().loadSound(6, R.raw.soldier_dead_sound);
			
			activity.getSoundManager().loadSound(7, R.raw.soldier_attack_sound);

			activity.getSoundManager().loadSound(8, R.raw.monter_dead_sound);

			activity.getSoundManager().loadSound(9, R.raw.call_assistance_sound_0);
			
			activity.getSoundManager().loadSound(10, R.raw.call_assistance_sound_1);
			
			activity.getSoundManager().loadSound(11, R.raw.tower_building_sound);
			
			activity.getSoundManager().loadSound(12, R.raw.arrow_tower_sound_0);
			
			activity.getSoundManager().loadSound(13, R.raw.arrow_tower_sound_1);
			
			activity.getSoundManager().loadSound(14, R.raw.arrow_tower_sound_2);
		
			activity.getSoundManager().loadSound(15, R.raw.arrow_tower_sound_3);
			
			activity.getSoundManager().loadSound(16, R.raw.arrow_tower_sound_4);
			
			activity.getSoundManager().loadSound(17, R.raw.soldier_tower_sound_0);
			
			activity.getSoundManager().loadSound(18, R.raw.soldier_tower_sound_1);
			
			activity.getSoundManager().loadSound(19, R.raw.soldier_tower_sound_2);
			
			activity.getSoundManager().loadSound(20, R.raw.soldier_tower_sound_3);
			
			activity.getSoundManager().loadSound(21, R.raw.soldier_tower_sound_4);
			
			activity.getSoundManager().loadSound(22, R.raw.magic_tower_sound_0);
			
			activity.getSoundManager().loadSound(23, R.raw.magic_tower_sound_1);
			
			activity.getSoundManager().loadSound(24, R.raw.magic_tower_sound_2);
			
			activity.getSoundManager().loadSound(25, R.raw.magic_tower_sound_3);
			
			activity.getSoundManager().loadSound(26, R.raw.magic_tower_sound_4);
			
			activity.getSoundManager().loadSound(27, R.raw.gun_tower_sound_0);
			
			activity.getSoundManager().loadSound(28, R.raw.gun_tower_sound_1);
			
			activity.getSoundManager().loadSound(29, R.raw.gun_tower_sound_2);
			
			activity.getSoundManager().loadSound(30, R.raw.gun_tower_sound_3);
			
			activity.getSoundManager().loadSound(31, R.raw.gun_tower_sound_4);
			
			activity.getSoundManager().loadSound(32, R.raw.arrow_tower_attack_sound_0);
			
			activity.getSoundManager().loadSound(33, R.raw.arrow_tower_attack_sound_1);

			activity.getSoundManager().loadSound(34, R.raw.arrow_bullet_attack_sound);
			
			activity.getSoundManager().loadSound(35, R.raw.magic_tower_attack_sound_0);
			
			activity.getSoundManager().loadSound(36, R.raw.magic_tower_attack_sound_1);

			activity.getSoundManager().loadSound(37, R.raw.gun_tower_attack_sound_0);
			
			activity.getSoundManager().loadSound(38, R.raw.gun_tower_attack_sound_1);
			
			activity.getSoundManager().loadSound(39, R.raw.gun_bullet_attack_sound);

			activity.getSoundManager().loadSound(40, R.raw.del_game_life_sound);
			
			activity.getSoundManager().loadSound(41, R.raw.deliver_sound);
			
			activity.getSoundManager().loadSound(42, R.raw.sky_lighting_sound);
			
			// When phase 0 is used with stage 3, the common bitmaps are loaded a second time in
			// the stage switch.
			GameBitmaps.loadCommon(loader.activity.getResources());

			break;
		case 8:
			// Phases 8 and 11 do the same thing and release every bitmap.
			GameBitmaps.recycleAll();
			break;
		case 11:
			GameBitmaps.recycleAll();
			break;
		}
		
		// This runs after the phase switch. For phases 8 and 11, bitmaps are therefore recycled
		// before stage 8 loads the images and level bitmaps for the activity's current battle stage
		// and battle mode.
		switch (loader.stage) {
		case 3:
			
			GameBitmaps.loadCommon(loader.activity.getResources());
			break;
		case 8:
			GameImages.loadImages(activity.getResources());
			// The battle stage and mode are read from the activity when this line runs, not when
			// the loader was created.
			GameBitmaps.loadLevel(loader.activity.getResources(), loader.activity.getBattleStage(), loader.activity.getBattleMode());
			break;
		}
		// The call runs even when neither switch matched, so the loader is always dismissed once
		// this thread finishes without throwing.
		loader.setProgress(100);
	}

}
