/*
 * Builds the level-complete dialog in its constructor. It first rates the result at 0 to 3 stars
 * from the remaining lives. It then lays out three image buttons with sound (continue, play again
 * and exit) over a full-screen backdrop. Each button drops in from above while fading in, starting
 * 0, 500 and 1000 ms after the dialog appears. onCreate only installs the prebuilt layout, and the
 * back key calls game.changeState(1) before normal handling.
 */
package com.velrovo.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameTables;
import com.velrovo.game.TransparentDialog;

/**
 * 
 * 关卡通过的对话框
 * 
 */
public final class WinDialog2 extends TransparentDialog {

	BattleMapView game;

	TribeTDActivity activity;

	/**
	 * 对话框的根布局
	 */
	AbsoluteLayout rootLayout = null;
	
	
	
	/**
	 * 通过了这个关卡，可以显示星星的个数
	 */
	private int starRating = 0;
	
	/**
	 * 构造函数,创建一个胜利界面
	 * 
	 * @param game
	 *            ,BattleMapView的引用
	 */
	public WinDialog2(BattleMapView game) {
		super(game.activity);
		
		this.game = game;
		this.activity = game.activity;
		// Lives thresholds for the level are checked from highest to lowest. At or above
		// livesForStars[level][0] gives 3 stars, [1] gives 2, [2] gives 1, and anything lower gives
		// 0.
		if(game.getLives()>=GameTables.livesForStars[game.getLevelIndex()][0]){
			//取得三星
			starRating = 3;
		}else if(game.getLives()>=GameTables.livesForStars[game.getLevelIndex()][1]){
			//取得两星
			starRating = 2;
		}else if(game.getLives()>=GameTables.livesForStars[game.getLevelIndex()][2]){
			//取得一星
			starRating = 1;
		}
		
		// Every child below is positioned absolutely inside this root.
		rootLayout = new AbsoluteLayout(activity);
		WS_ImageButton button;
		ScaledLayoutParams layoutParams;
		
		// This empty full-screen layout is added first, so it is drawn beneath the buttons.
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
		rootLayout.addView(linearLayout);
		
		// 3.退出按钮
		button = new WS_ImageButton(activity);
		button.setBackgroundResource(R.drawable.game_exit_button);
		int buttonWidth = 139;
		int buttonHeight = 266;
		// For example, at uniformScale 1 this gives (266-139)/2 = 63.5, and the int cast makes it
		// 63. The three buttons then get x values of 63, 329 and 595, each 266 apart.
		float buttonXStart = (buttonHeight-buttonWidth/WS_Activity.uniformScale)/2.0f;
		layoutParams = new ScaledLayoutParams(this,(int)(buttonXStart)+532);
		button.setLayoutParams(layoutParams);
		button.setSoundManager(activity.getSoundManager());
		button.setOnClickListener(new WinExitListener((this)));
		rootLayout.addView(button);
		// Each button drops from 136*overlayScale px above its slot over 500 ms and fades in over
		// the first 100 ms. The exit button waits 1000 ms, so it arrives last.
		TranslateAnimation animt4 = new TranslateAnimation(0, 0, 
				- 136 * WS_Activity.overlayScale, 0);
		animt4.setStartOffset(1000);
		animt4.setDuration(500);
		AlphaAnimation aalp4 = new AlphaAnimation(0, 1);
		aalp4.setStartOffset(1000);
		aalp4.setDuration(100);
		AnimationSet set4 = new AnimationSet(activity, null);
		set4.addAnimation(animt4);
		set4.addAnimation(aalp4);
		button.setAnimation(set4);
		
		
		//2.再次游戏
		button = new WS_ImageButton(activity);
		button.setBackgroundResource(R.drawable.win_again_button);
		layoutParams = new ScaledLayoutParams(this,(int)(buttonXStart)+266);
		button.setLayoutParams(layoutParams);
		button.setSoundManager(activity.getSoundManager());
		button.setOnClickListener(new ConfirmClickListener(this));
		rootLayout.addView(button);
		TranslateAnimation animt2 = new TranslateAnimation(0, 0, 
				- 136 * WS_Activity.overlayScale, 0);
		// The play-again button starts 500 ms in, between the continue and exit buttons.
		animt2.setStartOffset(500);
		animt2.setDuration(500);
		AlphaAnimation aalp2 = new AlphaAnimation(0, 1);
		aalp2.setStartOffset(500);
		aalp2.setDuration(100);
		AnimationSet set2 = new AnimationSet(activity, null);
		set2.addAnimation(animt2);
		set2.addAnimation(aalp2);
		button.setAnimation(set2);
		
		//1.继续游戏
		button = new WS_ImageButton(activity);
		button.setBackgroundResource(R.drawable.win_contiune_button);
		layoutParams = new ScaledLayoutParams(this,(int)(buttonXStart));
		button.setLayoutParams(layoutParams);
		button.setSoundManager(activity.getSoundManager());
		button.setOnClickListener(new CancelClickListener(this));
		rootLayout.addView(button);
		TranslateAnimation animt3= new TranslateAnimation(0, 0, 
				- 136 * WS_Activity.overlayScale, 0);
		// The continue button has no start offset, so it animates first.
		animt3.setDuration(500);
		AlphaAnimation aalp3= new AlphaAnimation(0, 1);
		aalp3.setDuration(100);
		AnimationSet set3= new AnimationSet(activity, null);
		set3.addAnimation(animt3);
		set3.addAnimation(aalp3);
		button.setAnimation(set3);
		
	}

	protected final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(this.rootLayout);
	}
	
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Unlike LoseDialog, this dialog does not block the back key: the game state changes
		// first, and the key is still passed to the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			game.changeState(1);
		}
		return super.onKeyDown(keyCode, event);
	}

}
