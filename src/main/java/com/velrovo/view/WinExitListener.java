/*
 * Handles the exit button in WinDialog2: it asks the activity for phase (11, 3), stops the game
 * view and then dismisses the dialog.
 */
package com.velrovo.view;

import android.view.View;

/**
 * 
 * WinDialog2中退出按钮的监听事件
 * 
 */
 final class WinExitListener implements View.OnClickListener {
	 final WinDialog2 owner;
     WinExitListener(final WinDialog2 owner) {
		this.owner = owner;
	}
	
	public final void onClick(final View view) {
		this.owner.activity.switchPhase(11,3);
		this.owner.game.stop();
		this.owner.dismiss();
	}
}
