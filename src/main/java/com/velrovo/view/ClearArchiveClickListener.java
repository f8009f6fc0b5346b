/*
 * On each click, plays sound 0 and opens a new confirmation dialog. Its positive button goes to
 * ConfirmClearClickListener and its negative button to CancelClearClickListener.
 */
package com.velrovo.view;

import android.app.AlertDialog;
import android.view.View;

import com.velrovo.activity.tribetdactivity1.R;

final class ClearArchiveClickListener implements View.OnClickListener {
	/**
	 * Both dialog listeners reach the activity through this field, as owner.owner.
	 */
	final SettingsView owner;

	ClearArchiveClickListener(SettingsView parent) {
		this.owner = parent;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.getSoundManager().play(0);

		new AlertDialog.Builder(owner.activity).setTitle("是否清除游戏档案")// 设置对话框标题
				.setMessage(R.string.new_game_msg_0)
				.setPositiveButton(R.string.yes,
						new ConfirmClearClickListener(this))
				.setNegativeButton("返回",
						new CancelClearClickListener(this)).create().show();
	}

}// end class ClearArchiveClickListener
