/*
 * Handles the negative button of the clear-archive dialog by playing sound 0 through the settings
 * activity's sound manager, and changes nothing else.
 */
package com.velrovo.view;

import android.content.DialogInterface;

final class CancelClearClickListener implements DialogInterface.OnClickListener {
	final ClearArchiveClickListener owner;

	CancelClearClickListener(ClearArchiveClickListener parent) {
		this.owner = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.getSoundManager().play(0);
	}
}// end class CancelClearClickListener
