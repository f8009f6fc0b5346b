/*
 * On a tap of the start button, passes the StageView's current difficulty to the activity as
 * battle mode, calls switchPhase(4, 8) and marks startPending.
 */
package com.velrovo.view;

import android.os.Message;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

final class StageStartListener implements View.OnClickListener
{
	private final TribeTDActivity activity;
	final StageView stageView;

	StageStartListener(StageView stageView, TribeTDActivity activity)
	{
		this.stageView = stageView;
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		Message message = new Message();
		message.arg1 = stageView.stage;
		message.what = 8;

		activity.setBattleMode(stageView.difficulty);

		activity.switchPhase
				(4,
				8);
		stageView.startPending = true;
	}
}
