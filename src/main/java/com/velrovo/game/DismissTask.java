/*
 * Runnable that dismisses the controller's current popup; PopupController.dismissLater posts it to
 * a Handler.
 */
package com.velrovo.game;

final class DismissTask implements Runnable {
	
	DismissTask(PopupController controller) {
		this.controller = controller;
	}
	
	/**
	 * 运行方法
	 */
	@Override
	public final void run() {
		this.controller.popup.dismiss();
	}
	
	final PopupController controller;	
}
