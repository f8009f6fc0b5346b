/*
 * Activity that shows the achievement panel. It hides the title bar, then builds an
 * AchievementPanel on the main TribeTDActivity instance and sets it as the content.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.velrovo.view.AchievementPanel;

public class ThreeDomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AchievementPanel achievementpanel = new AchievementPanel(TribeTDActivity.instance);
		setContentView(achievementpanel);
	}
}
