/*
 * Full-screen base activity that computes the shared display statics other classes read, owns the
 * sound manager and two music players, and routes the back key and pause/resume to the current
 * view. onCreate fixes the design size by orientation and derives a stretched matrix, a uniform
 * overlay matrix and uniformScale, which ScaledPoint uses to reconcile the two. setContentView
 * records the view so that onPause and onResume can pause or restart a GameView's drawing.
 */
package com.velrovo.control.system;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrovo.control.render.ScaledMatrix;
import com.velrovo.control.render.SoundManager;

public class WS_Activity extends Activity {
	boolean musicEnabled=true;
	boolean soundEnabled=true;
	MediaPlayer bgMusicPlayer=null;
	MediaPlayer battleMusicPlayer=null;
	protected SoundManager soundManager;
	protected View currentView=null;
	public static DisplayMetrics displayMetrics;
	public static int screenWidth;
	public static int screenHeight;
	public static int designWidth;
	public static int designHeight;
	public static ScaledMatrix scaleMatrix;
	public static ScaledMatrix overlayMatrix;
	/**
	 * These orientation constants belong to this class and differ from the Configuration values
	 * tested in onCreate.
	 */
	public static int ORIENTATION_PORTRAIT=0;
	public static int ORIENTATION_LANDSCAPE=1;
	public static int orientation=ORIENTATION_PORTRAIT;
	public static float scaleX=0.0f;
	public static float scaleY=0.0f;
	public static float overlayScale=0.0f;
	/**
	 * This is the stretch on the long axis divided by the stretch on the short axis; it stays 1.0
	 * until onCreate runs.
	 */
	public static float uniformScale=1.0f;
   
    public static int getScreenWidth() {
		return screenWidth;
	}
	public static int getScreenHeight() {
		return screenHeight;
	}
	public static int getDesignWidth() {
		return designWidth;
	}
	public static int getDesignHeight() {
		return designHeight;
	}

	public final void stopBattleMusic() {
    	if(battleMusicPlayer!=null) {
			battleMusicPlayer.stop();
			battleMusicPlayer.release();
			battleMusicPlayer=null;
		}
	}
	public final boolean isMusicEnabled() {
		return musicEnabled;
	}
	public final SoundManager getSoundManager() {
    	return soundManager;
	}
	public final MediaPlayer getBgMusic() {
		return bgMusicPlayer;
	}
	public final MediaPlayer getBattleMusic() {
		return battleMusicPlayer;
	}
    public final boolean isSoundEnabled() {
         return soundEnabled;
    }
	public final void setMusicEnabled(boolean musicEnabled) {
		this.musicEnabled=musicEnabled;
	}
	public final void setBgMusic(MediaPlayer bgMusic) {
		this.bgMusicPlayer=bgMusic;
	}
	public final void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled=soundEnabled;
	}
	public final void setBattleMusic(MediaPlayer battleMusic) {
		this.battleMusicPlayer=battleMusic;
	}
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;
        // The value 1 is Configuration.ORIENTATION_PORTRAIT; any other value takes the landscape
        // branch.
        if(getResources().getConfiguration().orientation==1) {
        	designWidth=480;
        	designHeight=800;
        	// Example, 720x1280 portrait: scaleY of 1.6 over scaleX of 1.5 gives about 1.067.
        	uniformScale=(float)screenHeight/designHeight/(screenWidth/(float)designWidth);
        	orientation=ORIENTATION_PORTRAIT;
        }
        else {
        	designWidth=800;
        	designHeight=480;
        	// Example, 1920x1080 landscape: scaleX of 2.4 over scaleY of 2.25 gives about 1.067.
        	uniformScale=(float)screenWidth/designWidth/(screenHeight/(float)designHeight);
        	orientation=ORIENTATION_LANDSCAPE;
        }
        scaleMatrix=new ScaledMatrix();
		scaleX=screenWidth/(float)designWidth;
		scaleY=screenHeight/(float)designHeight;
		// This stretches the design onto the whole screen, unevenly when the aspect ratios differ.
		scaleMatrix.setScale(scaleX,scaleY);
		overlayMatrix=new ScaledMatrix();
        if(getResources().getConfiguration().orientation==1) {
        	// The overlay uses the short-axis factor on both axes, so overlay art keeps its
        	// proportions and fits the short side; for 720x1280 that factor is 1.5.
        	overlayScale=screenWidth/(float)designWidth;
        }
        else {
        	overlayScale=screenHeight/(float)designHeight;
        }
		overlayMatrix.setScale(overlayScale,overlayScale);
		// SoundManager.init is not called here, and it must run before any sound is loaded or
		// played.
		soundManager=new SoundManager(this);
    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Back goes to the shown current view, and that view's result is returned; other keys take
        // the default path.
        if ((keyCode==(KeyEvent.KEYCODE_BACK))&&(currentView!=null)&&(currentView.isShown())) {
            return currentView.onKeyDown(keyCode,event);
        }
        else {
            return super.onKeyDown(keyCode,event);
        }
    }
    @Override
    protected void onPause() {
         super.onPause();
         // This pauses only the inner draw loop, so the thread stays alive for onResume.
         if ((currentView!=null)&&(currentView.isShown())&&(currentView instanceof GameView)) {
              ((GameView)currentView).pauseDrawing();
         }
    }
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        // Drawing restarts even when the view is not shown, unless deactivate was called.
        if ((currentView!=null)&&(currentView instanceof GameView)) {
            if (((GameView)currentView).isActive()) {
                 ((GameView)currentView).startDrawing();
            }
        }
    }
    @Override
    public void setContentView(View view) {
    	super.setContentView(view);
    	// Every view set here becomes currentView for the key and lifecycle hooks.
    	setCurrentView(view);
    }
	public void setCurrentView(View view) {
		this.currentView=view;
	}
	public final void playBgMusic() {
		// musicEnabled only blocks starting; a player that is already playing keeps playing.
		if(musicEnabled) {
			if(bgMusicPlayer!=null) {
				bgMusicPlayer.start();
			}
		}
	}
	public final void pauseBgMusic() {
        if(bgMusicPlayer!=null) {
        	// Only a playing player is paused, so a second call does nothing.
        	if(bgMusicPlayer.isPlaying())
        	    bgMusicPlayer.pause();
        }
	}
	/**
	 * The player is stopped, released and dropped, so a new one must be set before playing again,
	 * and the play methods do nothing while it is null; stopBattleMusic works the same way.
	 */
	public final void stopBgMusic() {
    	if(bgMusicPlayer!=null) {
    		bgMusicPlayer.stop();
			bgMusicPlayer.release();
			bgMusicPlayer=null;
    	}
	}
	public final void playBattleMusic() {
    	if(musicEnabled) {
    		if(battleMusicPlayer!=null)
    		     battleMusicPlayer.start();
    	}
	}
	public final void pauseBattleMusic() {
    	if(battleMusicPlayer!=null) {
    		if(battleMusicPlayer.isPlaying())
    			battleMusicPlayer.pause();
    	}
	}
}
