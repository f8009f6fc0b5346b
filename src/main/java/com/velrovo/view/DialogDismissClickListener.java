/*
 * Closes the SkillScreen it was built with on any click, without playing a sound.
 */
package com.velrovo.view;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	final SkillScreen dialog;

	DialogDismissClickListener(SkillScreen dialog1) {
		this.dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

}
