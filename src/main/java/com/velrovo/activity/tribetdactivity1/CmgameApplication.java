/*
 * Application subclass that loads the native megjb library when the app process is created.
 */
package com.velrovo.activity.tribetdactivity1;

import android.app.Application;

public class CmgameApplication extends Application{

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
