package com.velrovo.view;

import android.os.Message;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameTables;

/**
 * Selects difficulty 2 and shows the reward row. The briefing starts from hellMessage and adds one
 * notice for each tower type the stage forbids.
 */
final class HellDifficultyListener implements View.OnClickListener
{
	private final TribeTDActivity activity;
	final StageView stageView;

	HellDifficultyListener(StageView stageView, TribeTDActivity activity)
	{
		this.stageView = stageView;
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		stageView.difficulty = 2;
		stageView.difficultyLabel.setText(stageView.difficultyTitles
				[stageView.difficulty]);
		stageView.rewardRow.setVisibility(View.VISIBLE);

		String message = stageView.hellMessage + "\n\n";
		// The order must match the columns of GameTables.hellTowersAllowed, and a hellTowersAllowed row may hold
		// at most four entries.
		int[] resId = {R.string.no_arrow_tower, 
				R.string.no_soldier_tower,
				R.string.no_magic_tower,
				R.string.no_gun_tower};

		// List the tower types this stage does not allow.
		for (int index = 0; index < GameTables.hellTowersAllowed[stageView.
		        getStage()].length; index++)
		{
			// A false flag appends that notice. For flags {true, false, true, false} it appends
			// no_soldier_tower, then no_gun_tower.
			if (!GameTables.hellTowersAllowed[stageView.getStage()][index])
			{
				message += activity.getResources().getString(
						resId[index]);
			}
		}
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
