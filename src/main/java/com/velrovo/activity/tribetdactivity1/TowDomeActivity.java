/*
 * Activity that shows the skill panel. It hides the title bar, then builds a SkillPanel on the
 * main TribeTDActivity instance and sets it as the content.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.velrovo.view.SkillPanel;

public class TowDomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SkillPanel skillpanel = new SkillPanel(TribeTDActivity.instance);
		setContentView(skillpanel);
	}

}
