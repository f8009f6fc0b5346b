/*
 * Builds the main menu screen: an inflated tab host holding a ViewPager and a row of radio-button
 * tabs. initPager creates the pages in index order as StageSelect, SkillPanel, AchievementPanel
 * and PropShopLayout. MainTabCheckListener moves the pager and currentTab to those same indices
 * when a tab is checked. The shop tab button pulses without end, and Back goes to the activity's
 * phase switch.
 */
package com.velrovo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;

import java.util.ArrayList;
import java.util.List;

public final class MainTabView extends RelativeLayout {
	// variable
	public TribeTDActivity activity;

	private List pages;
	PagerItemAdapter pagerAdapter = null;
	public ViewPager viewPager;
	RadioGroup tabGroup;
	/**
	 * Index of the page shown, 0 to 3 as set by MainTabCheckListener, matching positions in pages.
	 */
	int currentTab;

	public MainTabView(TribeTDActivity activity) {
		super(activity);
		this.activity = activity;
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// 加载布局
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabView = inflater.inflate(R.layout.tabhost, null);
		this.addView(tabView);

		viewPager = (ViewPager) this.findViewById(R.id.vPager);
		this.initPager();

		tabGroup = (RadioGroup) this.findViewById(R.id.rg_main_btns);
		tabGroup.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (60 * WS_Activity.overlayScale)));

		MyRadioButton shangdianBtn = (MyRadioButton) this
				.findViewById(R.id.shangdianTab);

		// Shrinks to 90 percent around the button's center over 300 ms and then reverses,
		// repeating forever, so one full pulse takes 600 ms.
		ScaleAnimation sa = new ScaleAnimation(1, 0.9f, 1, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(300);
		sa.setRepeatCount(Animation.INFINITE);
		sa.setRepeatMode(Animation.REVERSE);
		shangdianBtn.startAnimation(sa);

		tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this,
				activity));
	}

	/**
	 * Replaces all four pages and the adapter with new instances on each call. The check listener
	 * calls it again when the first tab is chosen, so those pages are rebuilt rather than kept.
	 */
	final void initPager() {
		pages = new ArrayList();
		pagerAdapter = new PagerItemAdapter(this, pages);

		pages.add(new StageSelect(activity));
		pages.add(new SkillPanel(activity));
		pages.add(new AchievementPanel(activity));
		pages.add(new PropShopLayout(activity));

		// ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
		// kept alive.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new TabPageListener(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back switches to phase (3, 1) before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.switchPhase(3, 1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
