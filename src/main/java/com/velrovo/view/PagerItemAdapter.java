/*
 * Supplies a ViewPager with the page views in the items list. Each position maps to the view at
 * that index, which is added on instantiate and removed on destroy. The view itself serves as the
 * page key, so isViewFromObject compares by identity. saveState returns null and restoreState does
 * nothing.
 */
package com.velrovo.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 
 * Pager Item的适配器，
 * 用来显示TabPage
 */
public final class PagerItemAdapter extends PagerAdapter {

	final MainTabView host;

	/**
	 * Every element is cast to View, and getCount follows the list's current size.
	 */
	public List items;

	/**
	 * 构造函数，创建Item适配器
	 * 
	 * @param1:父界面引用
	 * @param2:pager item列表
	 */
	public PagerItemAdapter(final MainTabView host, final List items) {
		super();
		this.host = host;
		this.items = items;
	}

	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		return items.get(position);
	}

	public final boolean isViewFromObject(View source, Object object) {
		return source == object;
	}

	public final void startUpdate(View container) {
	}

	public final void finishUpdate(View container) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

 
}
