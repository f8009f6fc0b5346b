/*
 * Handles the retry button in LoseDialog: it asks the activity for phase (10, 8) and then
 * dismisses the dialog.
 */
package com.velrovo.view;

import android.view.View;

/**
 * 
 * 这个控件是LoseDialog中重来一次按钮的单击事件
 * 
 */
 final class LoseAgainListener implements View.OnClickListener {
	 final LoseDialog owner;
	LoseAgainListener(final LoseDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(final View view) {
		this.owner.activity.switchPhase(10, 8);
		this.owner.dismiss();
	}
}
