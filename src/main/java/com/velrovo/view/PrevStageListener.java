/*
 * On a tap, passes the StageView's current difficulty to the activity as battle mode, calls
 * switchPhase(4, 8) and sets startPending, the same steps StageStartListener takes.
 */
package com.velrovo.view;

import android.os.Message;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

final class PrevStageListener implements View.OnClickListener
{
	private final TribeTDActivity activity;
	final StageView stageView;

	PrevStageListener(StageView stageView, TribeTDActivity activity)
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
