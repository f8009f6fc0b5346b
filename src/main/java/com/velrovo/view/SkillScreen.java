/*
 * A transparent dialog showing six entries in a 2-column grid over a centred background image,
 * with a close button in the top-right area. Everything is built in the constructor, and onCreate
 * only installs rootLayout as the content view, so the layout exists before the dialog is shown.
 * Each grid cell is built by the inner adapter from the entry at the same position in the ac_title
 * and ac_message string arrays.
 */
package com.velrovo.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.BitmapLoader;
import com.velrovo.control.render.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.TransparentDialog;

//提示信息界面
public final class SkillScreen extends TransparentDialog {
	/**
	 * 游戏主界面
	 */
	TribeTDActivity activity;
	/**
	 * This is built in the constructor and handed to setContentView in onCreate.
	 */
	AbsoluteLayout rootLayout = null;
	/**
	 * 提示的标签文字
	 */
	String[] acTitles;
	/**
	 * 提示的信息文字
	 */
	String[] acMessages;
	
//变灰过滤颜色标记矩阵
	final float[] grayscaleMatrix=new float[]{
			0.308f,0.609f,0.082f,0,0,
			0.308f,0.609f,0.082f,0,0,
			0.308f,0.609f,0.082f,0,0,
			0,0,0,1,0};
	public SkillScreen(TribeTDActivity activity) {
		super(activity);
		this.activity=activity;
		acTitles=activity.getResources().getStringArray(R.array.ac_title);
		acMessages=activity.getResources().getStringArray(R.array.ac_message);
	
//容器
		rootLayout=new AbsoluteLayout(activity);
		LinearLayout rootGroup=new LinearLayout(activity);
		// The first child fills the whole screen at the origin.
		rootGroup.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		GameConfig.screenWidth,GameConfig.screenHeight,0,0));
		rootLayout.addView(rootGroup);
//底板图片
        float ix=(800f-BitmapLoader.getWidth(GameBitmaps.psSkillBg))/2f*WS_Activity.uniformScale;
        float iy=(480f-BitmapLoader.getHeight(GameBitmaps.psSkillBg))/2f;       
        ImageView psSkillGroup=new ImageView(activity);
        psSkillGroup.setBackgroundResource(R.drawable.ps_skill_bg);
        ScaledLayoutParams3 lbglp=new ScaledLayoutParams3(this,600,400, (int)ix,(int)iy);
        psSkillGroup.setLayoutParams(lbglp);
        rootLayout.addView(psSkillGroup);
		
//建立提示的网格
		int w = 500;
		int h = 350;
	
		
		GridView gridView = new GridView(activity);
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(2);
		gridView.setColumnWidth(250);
		// The grid is placed 10 units right of and 25 units below the background's corner.
		ScaledLayoutParams3 glp = new ScaledLayoutParams3(this, w, h, (int)ix+10,(int)iy+25);
		gridView.setLayoutParams(glp);
		gridView.setAdapter(new AchievementAdapter());
		gridView.setOnTouchListener(new IgnoreTouchListener(this));
		rootLayout.addView(gridView);
		
// 建立【关闭】按钮      
		WS_ImageButton bt = new WS_ImageButton(activity);
		ScaledLayoutParams3 btlp = new ScaledLayoutParams3(this,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ix+540, iy+20);
		bt.setLayoutParams(btlp);
		bt.setBackgroundResource(R.drawable.stage_info_close_button);
	    rootLayout.addView(bt);
  	   bt.setSoundManager(activity.getSoundManager());
		bt.setOnClickListener(new DialogDismissClickListener(this));
	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
	}
	
	/**
	 * This only passes the event on to the parent class.
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
/**
 * 提示的网格内容
 */
final class AchievementAdapter extends BaseAdapter {


	/**
	 * Each call builds a new cell and ignores convertView.
	 */
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		LinearLayout root = new LinearLayout(activity);
		root.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView icon = new ImageView(activity);
		int w = 70;
		int h = 85;
		icon.setLayoutParams(new ScaledLayoutParams3(SkillScreen.this, w, h, 0, 0));
		root.addView(icon);
		w = 180;
		h = ViewGroup.LayoutParams.WRAP_CONTENT;
		

		// The text group beside the 70×85 icon is 180 wide with wrapped height.
		LinearLayout textGroup=new LinearLayout(activity);
		textGroup.setLayoutParams(new ScaledLayoutParams3(SkillScreen.this, w, h, 0, 0));
		textGroup.setOrientation(LinearLayout.VERTICAL);
		root.addView(textGroup);
		
		TextView title = new TextView(activity);
		// position indexes both arrays, so each array needs at least as many entries as getCount
		// returns.
		title.setText(acTitles[position]);
		title.setTextColor(Color.WHITE);
		textGroup.addView(title);

     
		TextView desc = new TextView(activity);
		desc.setText(acMessages[position]);
		// With no unit given, the size is in scaled pixels.
		desc.setTextSize(10);
		desc.setTextColor(Color.WHITE);
		desc.setEllipsize(TruncateAt.END);
		// The fixed height of 50 and the END ellipsis cut off long messages with an ellipsis.
		desc.setHeight(50);
		textGroup.addView(desc);
		return root;
	}

	public final int getCount() {
		// The count is fixed at 6, whatever the length of the arrays.
		return 6;
	}



	public final long getItemId(final int position) {
		// Every item reports id 0, and getItem returns null, so item ids and objects carry no
		// meaning for this grid.
		return 0;
	}


	public final Object getItem(final int position) {
		return null;
	}

}

}
