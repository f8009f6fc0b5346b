package com.velrovo.view;

import android.view.View;

//确认按钮单击侦听器
final class ConfirmClickListener implements View.OnClickListener {
	/**
	 * 外部过关界面类引用
	 */
	final WinDialog2 dialog;
/**
 * 类的构造函数
 * @param dialog 外部过关界面类引用
 */
	ConfirmClickListener(final WinDialog2 dialog) {
		super();
		this.dialog = dialog;
	}


	/**
	 * The game is stopped first, then the phase is switched with arguments 11 and 8, and only then
	 * is the dialog dismissed.
	 */
	@Override
    public final void onClick(final View view) {
//停止游戏
    	dialog.game.stop();
//切换阶段
    	dialog.activity.switchPhase(11, 8);
//关闭当前对话框
    	dialog.dismiss();
    }

}
