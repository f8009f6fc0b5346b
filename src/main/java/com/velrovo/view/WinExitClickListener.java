/*
 * Handler for WinDialog's again button: calls switchPhase(9, 8) on the activity, then dismisses
 * the dialog.
 */
package com.velrovo.view;

import android.view.View;

final class WinExitClickListener implements View.OnClickListener {
	final WinDialog owner;

	WinExitClickListener(WinDialog parent) {
		this.owner = parent;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.switchPhase(9, 8);
		owner.dismiss();
	}

}
