/*
 * Builds the whole defeat dialog in its constructor. The layout holds a full-screen backdrop, a
 * background image, a title box, a scrollable text with one random tip from the game_tips array,
 * and two image buttons with sound, wired to LoseAgainListener and LoseContinueListener. onCreate
 * later installs this prebuilt layout as the content. All positions go through
 * ScaledLayoutParams4, which multiplies them by overlayScale.
 */
package com.velrovo.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.TransparentDialog;

import java.util.Random;

/**
 * 
 * 这个类是失败的对话框
 * 
 * 需要显示一些游戏提示
 * 
 */
public final class LoseDialog extends TransparentDialog {

	/**
	 * 对话框的根布局
	 */
	AbsoluteLayout rootLayout = null;

	BattleMapView game;

	TribeTDActivity activity;
	
	String[] tips;
	/**
	 * 构造函数
	 * 
	 * @param game
	 */
	public LoseDialog(BattleMapView game) {

		super(game.activity);
		this.game = game;
		this.activity = game.activity;
		rootLayout = new AbsoluteLayout(activity);

		// This empty full-screen LinearLayout is added first, so it is drawn beneath every later
		// child.
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
		rootLayout.addView(linearLayout);
		
		// x = 对话框水平居中时的位置
		int screenWidthHalf = (int)(800.0F- 533/WS_Activity.uniformScale)/2;
		float x = screenWidthHalf  * WS_Activity.uniformScale;
		ScaledLayoutParams4 layoutParams;
		
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.tip_bg);
		layoutParams = new ScaledLayoutParams4(this, 533, 393, x, 0);
		imageView.setLayoutParams(layoutParams);
		rootLayout.addView(imageView);
		
		//画标题
		imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.stage_title_box);
		// A height of -2 is WRAP_CONTENT, and ScaledLayoutParams4 leaves negative sizes unscaled.
		layoutParams = new ScaledLayoutParams4(this,338,-2,x + 115 , 50 );
		imageView.setLayoutParams(layoutParams);
		rootLayout.addView(imageView);
		
		
		tips = activity.getResources().getStringArray(R.array.game_tips);
		
		//加入随机的游戏提示的内容
		ScrollView sv = new ScrollView(activity);
		layoutParams = new ScaledLayoutParams4(this,480,200,x + 30 ,140);
		sv.setLayoutParams(layoutParams);
		TextView tv = new TextView(activity);
		tv.setTextColor(Color.rgb(230, 201, 136));
		tv.setTextSize(16);
		// nextInt picks an index uniformly from the tips. The array must not be empty, because
		// nextInt(0) throws.
		tv.setText(tips[new Random().nextInt(tips.length)]);
		sv.addView(tv);
		
		rootLayout.addView(sv);
		
		//重来一次的按钮
		WS_ImageButton button;
		button = new WS_ImageButton(activity);
		layoutParams = new ScaledLayoutParams4(this, -2, -2, x + 43,320 );
		button.setLayoutParams(layoutParams);
		button.setBackgroundResource(R.drawable.lose_again_button);
		rootLayout.addView(button);
		button.setSoundManager(activity.getSoundManager());
		button.setOnClickListener(new LoseAgainListener(this));
		//继续游戏的按钮
		button = new WS_ImageButton(activity);
		// The continue button sits 266 units to the right of the retry button, and both are at y
		// 320.
		layoutParams = new ScaledLayoutParams4(this, -2, -2, x + 43 + 266,320 );
		button.setLayoutParams(layoutParams);
		button.setBackgroundResource(R.drawable.lose_contiune_button);
		rootLayout.addView(button);
		button.setSoundManager(activity.getSoundManager());
		button.setOnClickListener(new LoseContinueListener(this));
		//设置滑落动画
		TranslateAnimation  animation = new TranslateAnimation(0, 0, - 393, 0);
		animation.setDuration(1000);
		rootLayout.setAnimation(animation);
		
		
		

	}

	/**
	 * The content view is set here, after the base dialog is created, from the layout the
	 * constructor already built.
	 */
	protected final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(this.rootLayout);
	}
	
	/**
	 * The back key is not passed on, so it does not close the dialog.
	 */
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}
}
