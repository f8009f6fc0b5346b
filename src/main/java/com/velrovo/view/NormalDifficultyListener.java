/*
 * Handles a tap on the difficulty button that sets difficulty 0 and shows its title. It then
 * starts the stage the same way as the other listeners, through setBattleMode, switchPhase and
 * startPending.
 */
package com.velrovo.view;

import android.os.Message;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

final class NormalDifficultyListener implements View.OnClickListener
{
	private final TribeTDActivity activity;
	final StageView stageView;

	NormalDifficultyListener(StageView stageView, TribeTDActivity activity)
	{
		this.stageView = stageView;
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		stageView.difficulty = 0;
		stageView.difficultyLabel.setText(stageView.difficultyTitles
				[stageView.difficulty]);
		// Restores the stage's own briefing and hides the reward row, undoing what the difficulty
		// 1 and 2 listeners put there.
		stageView.messageView.setText(stageView.briefings[stageView.stage]);
		stageView.rewardRow.setVisibility(View.INVISIBLE);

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
