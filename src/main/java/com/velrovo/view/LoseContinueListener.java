/*
 * Handles the continue button in LoseDialog: it asks the activity for phase (10, 3) and then
 * dismisses the dialog.
 */
package com.velrovo.view;

import android.view.View;

/**
 * 
 * 这个控件是LoseDialog的继续游戏按钮的单击事件
 * 
 */
 final class LoseContinueListener implements View.OnClickListener {
	final LoseDialog owner;
	LoseContinueListener(final LoseDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(final View view) {
		this.owner.activity.switchPhase(10, 3);
		this.owner.dismiss();
	}
}
