/*
 * Handles the positive button of the clear-archive dialog: it plays sound 0, then calls resetGame
 * on the activity reached through the click listener's SettingsView.
 */
package com.velrovo.view;

import android.content.DialogInterface;

final class ConfirmClearClickListener implements DialogInterface.OnClickListener {
	final ClearArchiveClickListener owner;

	ConfirmClearClickListener(ClearArchiveClickListener parent) {
		this.owner = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.getSoundManager().play(0);
		owner.owner.activity.resetGame();
	}

}// end class ConfirmClearClickListener
