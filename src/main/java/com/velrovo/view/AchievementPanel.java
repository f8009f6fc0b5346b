/*
 * Builds the achievement page: a full-screen background layer with a five-column GridView over it,
 * placed 90 scaled units down, whose cells come from AchievementGridAdapter. The panel loads the
 * title and message string arrays and holds the grayscale colorMatrix, which the adapter reads
 * back through its owner reference.
 */
package com.velrovo.view;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.BitmapLoader;
import com.velrovo.control.render.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.game.GameBitmaps;

public final class AchievementPanel extends AbsoluteLayout implements
		View.OnClickListener {

	TribeTDActivity activity;
	/**
	 * Filled from string-array resources in the constructor, and the grid adapter reads positions
	 * 0 to 19 from both arrays.
	 */
	String[] titles;
	String[] messages;

	// ----------灰度矩阵
	final float colorMatrix[] = { 0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f,
			0.082f, 0,
			0, 0.308f, 0.609f, 0.082f, 0, 0, 0, 0, 0, 1, 0 };

	public AchievementPanel(TribeTDActivity activity) {
		super(activity);
		this.activity = activity;
		
		titles = activity.getResources().getStringArray(R.array.ac_title);
		messages = activity.getResources().getStringArray(R.array.ac_message);
		LinearLayout backgroundLayout = new LinearLayout(activity);
		backgroundLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
		this.addView(backgroundLayout);
		
		BitmapLoader.getWidth(GameBitmaps.psSkillBg);
		final float uniformScale = WS_Activity.uniformScale;
		BitmapLoader.getHeight(GameBitmaps.psSkillBg);
		
		
		GridView grid = new GridView(activity);
		grid.setGravity(Gravity.CENTER);
		grid.setNumColumns(5);
		grid.setVerticalSpacing(5);
		grid.setHorizontalSpacing(5);
		// The height is (352 - 22) design units scaled, so 330 px at overlayScale 1.
		// GridLayoutParams2 supplies the x and y offset.
		grid.setLayoutParams(new GridLayoutParams2(this,
				(int)((352 - 22) * TribeTDActivity.overlayScale)));

		grid.setPadding(10, 10, 10, 10);
		grid.setAdapter(new AchievementGridAdapter(this));
		// The listener returns false, which leaves scrolling and item handling to the grid.
		grid.setOnTouchListener(new GridTouchListener(this));
		this.addView(grid);
	}

	@Override
	public final void onClick(View v) {

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
