/*
 * Activity that shows stage selection. It hides the title bar, then builds a StageSelect view on
 * the main TribeTDActivity instance and makes that view its content.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.velrovo.view.StageSelect;

public class OneDomeActivity extends Activity {
	private Integer[] drawableIds = { R.drawable.gcdt, R.drawable.gcdt,
			R.drawable.gcdt, R.drawable.gcdt, R.drawable.gcdt,
			R.drawable.gcdt, R.drawable.gcdt, R.drawable.gcdt,
			R.drawable.gcdt, R.drawable.gcdt, R.drawable.gcdt,
			R.drawable.gcdt };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StageSelect ss = new StageSelect(TribeTDActivity.instance);
		
		setContentView(ss);
	}
}
