/*
 * Plays sound 0 through the SettingsView's activity, then dismisses the AlertDialog passed in; the
 * view is used only to reach the sound manager.
 */
package com.velrovo.view;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissWithActionListener implements View.OnClickListener {
	final SettingsView owner;

	private final AlertDialog dialog;

	DialogDismissWithActionListener(SettingsView parent, AlertDialog dialog) {
		this.owner = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.getSoundManager().play(0);
		// hide dialog
		dialog.dismiss();
	}
}// end class DialogDismissWithActionListener
