/*
 * An AlertDialog shown with the app's transparentDialog style, with no title and a full-screen
 * window.
 */
package com.velrovo.game;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.velrovo.activity.tribetdactivity1.R;

//自定义对话框，继承AlertDialog父类 
public class TransparentDialog extends AlertDialog { 
	public TransparentDialog(Context context) { 
		super(context, R.style.transparentDialog); 

		// Window features must be requested before content is set, so this runs in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}
}
