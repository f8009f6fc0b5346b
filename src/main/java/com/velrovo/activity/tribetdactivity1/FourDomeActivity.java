/*
 * Activity that shows the prop shop. It hides the title bar, then builds a PropShopLayout on the
 * main TribeTDActivity instance and makes that layout its content.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.velrovo.view.PropShopLayout;

public class FourDomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PropShopLayout mPropShopLayout = new PropShopLayout(TribeTDActivity.instance);
		setContentView(mPropShopLayout);
	}
}
