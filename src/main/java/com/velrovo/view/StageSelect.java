package com.velrovo.view;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.GridView;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;

/**
 * Stages page of the main tabs: a six-column grid of the 12 stage tiles. StageAdapter draws each
 * tile, bright when unlocked, with its stars; StageClickListener opens the picked stage.
 */
public final class StageSelect extends AbsoluteLayout implements
		View.OnClickListener {

	TribeTDActivity activity;
	static float[] brightMatrix = { 2, 0, 0, 0, 2, 0, 2, 0, 0, 2, 0, 0, 2, 0, 2,
			0, 0, 0, 1, 0 };
	// ----------灰度矩阵
	float[] grayMatrix = { 0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f,
			0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0, 0, 0, 1, 0 };

	public StageSelect(TribeTDActivity activity) {
		super(activity);
		this.activity = activity;

		GridView grid = new GridView(activity);
		grid.setNumColumns(6);
		// 330 design units tall, 90 units from the top.
		grid.setLayoutParams(new ScaledLayoutParams2(this,
				(int) (330 * WS_Activity.overlayScale), 0, 90));
		grid.setAdapter(new StageAdapter(this, (byte) 0));
		grid.setOnItemClickListener(new StageClickListener(this, activity));
		this.addView(grid);
	}

	@Override
	public final void onClick(View v) {

	}
}
