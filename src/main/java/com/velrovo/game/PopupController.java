/*
 * Shows a view as a full-screen, focusable PopupWindow at screen center. Call setAnchorView first.
 * Each show builds a new window, and dismissLater posts a DismissTask that closes the latest one.
 */
package com.velrovo.game;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 悬浮控制
 *
 */
public class PopupController {

	public PopupController(Context context) {
		this.context = context;
	}
	
	/**
	 * 开启控件
	 */
    public final void show() {
    	// Without an anchor view show does nothing and popup keeps its old value.
    	if(this.anchorView != null) {
            this.popup = new PopupWindow(this.anchorView,
            		LayoutParams.FILL_PARENT,
            		LayoutParams.FILL_PARENT,
                    true);
            if(this.animStyle != -1) {
            	this.popup.setAnimationStyle(this.animStyle);
            }
            this.popup.showAtLocation(new View(this.context), Gravity.CENTER, 0, 0);
    	}
    }
    
    /**
     * 设置悬浮在顶层的view
     */
    public final void setAnchorView(View anchorView) {
    	this.anchorView = anchorView;
    }
    
    /**
     * 关闭悬浮控件
     * 通过Handler投递执行
     */
    public final void dismissLater() {
    	this.handler.post(new DismissTask(this));
    }
    
    /**
	 * The context the popup menu is in.
	 */
    protected Context context; 

    /** The popup window. */
    protected PopupWindow popup;
    
    /**
     * 悬浮显示的view
     */
    protected View anchorView = null;

    /**
     * Set animation style if need.
     */
    protected int animStyle = -1;
    
    /**
     * Created with the constructing thread's Looper, so the controller must be built on a thread
     * that has one, such as the main thread.
     */
    private Handler handler = new Handler();
}
