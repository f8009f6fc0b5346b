/*
 * Activity that only hides its title bar; it sets no content view, so its window stays empty.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class FiveDomeActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
