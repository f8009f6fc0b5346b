/*
 * Maps a billing result code to feedback on the activity: code 1 completes the purchase and shows
 * success, and code 2 shows failure.
 */
package com.velrovo.activity.tribetdactivity1;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

final class PayResultCallback implements GameInterface.IPayCallback {

	final TribeTDActivity activity;
	
	PayResultCallback(TribeTDActivity act){
		this.activity = act;
	}
	
	@Override
	public void onResult(int resultCode, String resultMessage, Object extra) {
		switch (resultCode) {
		case 1:
			this.activity.onPurchaseComplete();
			Toast.makeText(this.activity, "购买成功", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this.activity, "购买失败！", Toast.LENGTH_SHORT).show();
			break;
		// Every other code, including unknown ones, is reported to the user as a cancellation.
		default:
			Toast.makeText(this.activity, "购买取消！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
