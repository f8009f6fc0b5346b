package com.velrovo.activity.tribetdactivity1;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovo.view.BattleMapView;
import com.velrovo.view.IntroScreen;
import com.velrovo.view.LoadingView;
import com.velrovo.view.LoseDialog;
import com.velrovo.view.MainTabView;
import com.velrovo.view.PropShopLayout;
import com.velrovo.view.SettingsView;
import com.velrovo.view.SkillScreen;
import com.velrovo.view.StageView;
import com.velrovo.view.WinDialog;
import com.velrovo.view.WinDialog2;

/**
 * Handles messages on the looper it was created on and swaps the activity's screen by message
 * code. Codes not listed below are ignored.
 */
final class MessageHandler extends Handler {
	final TribeTDActivity activity;

	MessageHandler(TribeTDActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 16:
			this.activity.mPropShopLayout = new PropShopLayout(this.activity);
			this.activity.setContentView(this.activity.mPropShopLayout);
			this.activity.currentView2 = this.activity.mPropShopLayout;
			break;
		case 0:
			this.activity.mIntroScreen = new IntroScreen(this.activity);
			this.activity.setContentView(this.activity.mIntroScreen);
			this.activity.currentView2 = this.activity.mIntroScreen;
			break;
		case 1:
			TribeTDActivity tribeActivity = this.activity;
			this.activity.mSettingsView = new SettingsView(tribeActivity);
			this.activity.setContentView(this.activity.mSettingsView);
			this.activity.currentView2 = this.activity.mSettingsView;
			break;
		case 3:
			this.activity.mMainTabView = new MainTabView(this.activity);
			this.activity.setContentView(this.activity.mMainTabView);
			this.activity.viewPager = this.activity.mMainTabView.viewPager;
			break;
		case 4:
			// Cases 3 and 4 set the content view without updating currentView2, so currentView2
			// still names the earlier screen.
			this.activity.setContentView(new StageView(TribeTDActivity.instance, TribeTDActivity.menuStage));
			break;
		case 14:
			String[] arrayName = this.activity
					.getResources().getStringArray(R.array.ac_title);
			Toast toast = Toast.makeText(this.activity, "获得：“"
					+ arrayName[message.arg1] + "”成就",
					Toast.LENGTH_LONG);
			LinearLayout toastLayout = (LinearLayout) toast.getView();
			ImageView iconView = new ImageView(this.activity);
			int[] arrayImgId = {
					R.drawable.acitem_icon00,
					R.drawable.acitem_icon01,
					R.drawable.acitem_icon02,
					R.drawable.acitem_icon03,
					R.drawable.acitem_icon04,
					R.drawable.acitem_icon05,
					R.drawable.acitem_icon06,
					R.drawable.acitem_icon07,
					R.drawable.acitem_icon08,
					R.drawable.acitem_icon09,
					R.drawable.acitem_icon10,
					R.drawable.acitem_icon11,
					R.drawable.acitem_icon12,
					R.drawable.acitem_icon13,
					R.drawable.acitem_icon14,
					R.drawable.acitem_icon15,
					R.drawable.acitem_icon16,
					R.drawable.acitem_icon17,
					R.drawable.acitem_icon18,
					R.drawable.acitem_icon19
			}; // 对应每个成就ID的图标资源
			// arg1 indexes both the ac_title strings and this 20-entry icon table, so it must be
			// within 0..19 and within the string array, or an ArrayIndexOutOfBoundsException is
			// thrown.
			iconView.setImageResource(arrayImgId[message.arg1]);
			// A text toast has no default view on newer systems: give it one holding the same text.
			// Index 0 puts the icon before the text.
			if (toastLayout == null) {
				toastLayout = new LinearLayout(this.activity);
				TextView textView = new TextView(this.activity);
				textView.setText("获得：“" + arrayName[message.arg1] + "”成就");
				toastLayout.addView(textView);
				toast.setView(toastLayout);
			}
			toastLayout.addView(iconView, 0);
			toast.show();
			break;
		case 8:
			// A battle left behind (the shop's Back sends 8 without stopping the one it left) would
			// run on behind the new one.
			if (this.activity.mBattleMapView != null)
				this.activity.mBattleMapView.stop();
			this.activity.mBattleMapView = new BattleMapView(this.activity, this.activity.getBattleStage(), this.activity.getBattleMode());
			this.activity.setContentView(this.activity.mBattleMapView);
			this.activity.currentView2 = this.activity.mBattleMapView;

			break;
		case 6:
			// The skill screen opens only while mStageSelect is the current screen.
			if (this.activity.currentView2 == this.activity.mStageSelect) {
				new SkillScreen(this.activity).show();
			}
			break;
		case 7:
			// The loading view is shown here but not set as the content view.
			this.activity.mLoadingView = new LoadingView(this.activity,
					message.arg1, message.arg2);
			this.activity.mLoadingView.show();
			break;

		case 9:
			// Cases 9, 10 and 11 build their dialogs on mBattleMapView, which only case 8 assigns in
			// this handler.
			new WinDialog(this.activity.mBattleMapView).show();
			break;

		case 10:
			new LoseDialog(this.activity.mBattleMapView).show();
			break;

		case 11:
			new WinDialog2(this.activity.mBattleMapView).show();
			break;
		}
	}
}
