/*
 * Handles a click by first calling changeState(1) on the dialog's game and then dismissing the
 * dialog.
 */
package com.velrovo.view;

import android.view.View;

//取消按钮单击侦听器
final class CancelClickListener implements View.OnClickListener {
	/**
	 * 外部界面类引用
	 */
	final WinDialog2 dialog;
/**
 * 类的构造函数
 * @param dialog 外部界面类引用
 */
	CancelClickListener(final WinDialog2 dialog) {
		super();
		this.dialog = dialog;
	}


	@Override
    public final void onClick(final View view) {
//修改状态
    	dialog.game.changeState(1);
//关闭当前点击界面
    	dialog.dismiss();
    }

}
