/*
 * Plays a sound through a SoundPool, looking up the pool's sound id in soundIds under the caller's
 * key, and only while the owning TDActivity reports isRunning. Both channels use volume, which
 * starts at 0.
 */
package com.dranorex.control;

import android.media.SoundPool;

import java.util.HashMap;

/**
 * <p>Sound manager</p>
 */
public final class SoundManager {
    protected SoundPool soundPool;
    protected HashMap soundIds;
    protected float volume;
    protected boolean loaded;
    protected int streamId;
    HashMap soundNames;
    protected TDActivity activity;

    /**
     * <p>Constructor</p>
     * @param activity TDActivity
     */
    public SoundManager(TDActivity activity) {
        soundNames = new HashMap();
        volume = 0.0F;
        loaded = false;
        streamId = 0;
        this.activity = activity;
    }

    /**
     * <p>play sound</p>
     * @param soundId sound id
     */
    public final void playSound(int soundId) {
        if (activity.isRunning()) {
            // If the key has no entry in soundIds, unboxing the null Integer throws
            // NullPointerException.
            streamId = soundPool.play((Integer) soundIds.get(soundId),
                    volume, volume, 1, 0, 1.0F);
            loaded = true;
        }
    }
}
