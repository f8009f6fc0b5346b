/*
 * Keeps the tab buttons in step with horizontal paging in MainTabView. When a page is selected,
 * the listener stores its index in host.currentTab, checks the matching button in tabGroup and
 * notifies the pager adapter. A position outside 0 to 3 changes nothing, and the scroll callbacks
 * are empty.
 */
package com.velrovo.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.velrovo.activity.tribetdactivity1.R;

/**
 * 
 * 界面TabPage切换事件，TabPage的切换形式为水平拖动
 */
public final class TabPageListener implements OnPageChangeListener {

	final MainTabView host;

	/**
	 * 构造函数
	 * 
	 * @param host 父界面的引用
	 */
	public TabPageListener(final MainTabView host) {
		this.host = host;
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		
		switch (position) {
		case 0: {
			//0 为管塔页面
			host.initPager();
			host.currentTab = 0;
			host.tabGroup.check(R.id.guantaTab);
			// The adapter is notified after the tab state changes, in every case.
			host.pagerAdapter.notifyDataSetChanged();
			break;
		}
		case 1: {
			//1 为技能页面
			host.currentTab = 1;
			host.tabGroup.check(R.id.jinengTab);
			host.pagerAdapter.notifyDataSetChanged();
			break;
		}
		
		case 2: {
			//2 为成就页面
			host.currentTab = 2;
			host.tabGroup.check(R.id.chengjiuTab);
			host.pagerAdapter.notifyDataSetChanged();
			break;
		}
		
		case 3: {
			//3 为商店页面
			host.currentTab = 3;
			host.tabGroup.check(R.id.shangdianTab);
			host.pagerAdapter.notifyDataSetChanged();
			break;
		}
		
		}
	}

	public final void onPageScrollStateChanged(int state){
		
	}
}
