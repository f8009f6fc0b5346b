/*
 * Plays short effects through a SoundPool: init creates the pool and key map and reads the music
 * volume, loadSound maps a caller key to a pool sound, and play starts that sound when the
 * activity allows it. init must run before the other two.
 */
package com.velrovo.control.render;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.velrovo.control.system.WS_Activity;

import java.util.HashMap;

public final class SoundManager {
	protected WS_Activity activity;
	protected SoundPool soundPool;
	protected HashMap soundMap;
	protected float volume=0.0f;
	protected boolean playing=false;
	protected int streamId=0;

	public SoundManager(WS_Activity activity) {
		this.activity=activity;
	}
	public final void init() {
		soundPool=new SoundPool(5,AudioManager.STREAM_MUSIC,50);
		soundMap=new HashMap();
		AudioManager audioManager=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// This is the ratio of current to maximum music volume; for example, 9 of 15 gives 0.6,
		// which is used for both channels.
		volume=(float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	public final void play(int index) {
		if(activity.isSoundEnabled()) {
			// The sound plays at priority 1, with no loop and at normal rate; streamId keeps only
			// the latest stream.
			streamId=soundPool.play((Integer)soundMap.get(index),volume,volume,1,0,1.0f);
			playing=true;
		}
	}
	public final void loadSound(int key,int resId) {
		soundMap.put(key,soundPool.load(activity,resId,1));
	}
}
