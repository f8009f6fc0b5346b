/*
 * Handles a tap on the difficulty button that sets StageView.difficulty to 1: shows that title and
 * the reward row, and replaces the briefing with hardMessage. It then passes difficulty 1 to the
 * activity as battle mode, calls switchPhase and sets startPending.
 */
package com.velrovo.view;

import android.os.Message;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

final class HardDifficultyListener implements View.OnClickListener
{
	private final TribeTDActivity activity;
	final StageView stageView;

	HardDifficultyListener(StageView stageView, TribeTDActivity activity)
	{
		this.stageView = stageView;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		stageView.difficulty = 1;
		stageView.difficultyLabel.setText(stageView.difficultyTitles
				[stageView.difficulty]);
		stageView.rewardRow.setVisibility(View.VISIBLE);

		String message = stageView.hardMessage + "\n\n";

		stageView.messageView.setText(message);

		Message startMessage = new Message();
		startMessage.arg1 = stageView.stage;
		startMessage.what = 8;

		activity.setBattleMode(stageView.difficulty);
		activity.switchPhase
				(4,
				8);
		stageView.startPending = true;
	}
}
