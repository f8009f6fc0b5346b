/*
 * Shows a pulsing progress image and starts a SoundLoaderThread that loads or frees resources in
 * the background. When that thread reports 100 through setProgress, the view sends stage as a
 * message to activity.handler and schedules its own dismissal. The value of phase picks what the
 * thread frees or loads first, and the value of stage picks what it loads next and which message
 * is sent at the end.
 */
package com.velrovo.view;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.PopupController;

//加载数据的类
public final class LoadingView extends PopupController {

    TribeTDActivity activity;
	/**
	 * 进度
	 */
	int progress;
	/**
	 * 当前阶段与加载完成后要进入的阶段
	 */
	int phase, stage;

	public LoadingView(final TribeTDActivity activity,final int phase, final int stage) {
		super(activity);
		this.activity=activity;
		this.stage = stage;
		this.phase = phase;
		progress = 0;
		
//创建父节点容器
		RelativeLayout anchorView = new RelativeLayout(activity);
		ViewGroup.LayoutParams alp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		anchorView.setLayoutParams(alp);
		// The bottom padding keeps the image 50 units above the bottom edge, scaled by
		// overlayScale, so 1.5 gives 75 pixels.
		anchorView.setPadding(0, 0, 0, (int) (50 * TribeTDActivity.overlayScale));

//添加进度条底部移动块  
		ImageView bg = new ImageView(activity);
		bg.setBackgroundResource(R.drawable.progress_bg);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		anchorView.addView(bg, lp);
		
        // The image shrinks to 90% about its own centre over 300 ms and then grows back, because
        // the repeat mode is REVERSE, so each full pulse lasts 600 ms and repeats forever.
        ScaleAnimation scaleAnimation=new ScaleAnimation(1f,0.9f,1f,0.9f,Animation.RELATIVE_TO_SELF,
        		0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        bg.startAnimation(scaleAnimation);

		this.setAnchorView(anchorView);

//开启音乐加载线程
		new SoundLoaderThread(this,activity).start();
	
	this.setAnchorView(anchorView);
}

/**
	 * 设置目前的加载进度
	 * @param progress 加载进度
	 */
	public final void setProgress(final int progress) {
		// This is called with 100 from the loader thread once loading is done.
		this.progress = progress;
		if (progress == 100) {
			// The nested call stores 0 and stops there because 0 is not 100, so progress resets
			// before the stage message is sent.
			this.setProgress(0); 
			activity.handler.sendEmptyMessage(this.stage);
			this.dismissLater();
		}
	}
}
