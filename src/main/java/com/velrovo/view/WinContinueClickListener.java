/*
 * Continue button handler for WinDialog: calls switchPhase(8, 3) on the activity, then dismisses
 * the dialog.
 */
package com.velrovo.view;

import android.view.View;

final class WinContinueClickListener implements View.OnClickListener {
	final WinDialog owner;

	WinContinueClickListener(WinDialog parent) {
		this.owner = parent;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.switchPhase(8, 3);

		owner.dismiss();
	}

}
