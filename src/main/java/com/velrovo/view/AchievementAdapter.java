/*
 * Supplies twenty fixed rows for a list inside SkillScreen, one per index into the icons table and
 * the owner's acTitles and acMessages arrays. getView builds each row from scratch at a scaled
 * size. Rows whose entry in the activity's achievement counts is above zero are dimmed: grayscale
 * icon, a fixed text color and 40 percent opacity.
 */
package com.velrovo.view;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.control.system.WS_Activity;

final class AchievementAdapter extends BaseAdapter {
	final SkillScreen owner;

	/**
	 * Twenty drawables in index order. Because getCount returns 20, this table and both of the
	 * owner's text arrays need at least twenty entries, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] icons = { R.drawable.acitem_icon00, R.drawable.acitem_icon01,
			R.drawable.acitem_icon02, R.drawable.acitem_icon03,
			R.drawable.acitem_icon04, R.drawable.acitem_icon05,
			R.drawable.acitem_icon06, R.drawable.acitem_icon07,
			R.drawable.acitem_icon08, R.drawable.acitem_icon09,
			R.drawable.acitem_icon10, R.drawable.acitem_icon11,
			R.drawable.acitem_icon12, R.drawable.acitem_icon13,
			R.drawable.acitem_icon14, R.drawable.acitem_icon15,
			R.drawable.acitem_icon16, R.drawable.acitem_icon17,
			R.drawable.acitem_icon18, R.drawable.acitem_icon19 };

	AchievementAdapter(SkillScreen parent) {
		this.owner = parent;
	}

	@Override
	public final int getCount() {

		return 20;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) owner.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is never reused.
		View layout = inflater.inflate(R.layout.acitem_layout, null);

		// Both sides are scaled by overlayScale and truncated, so at 1.5 the row is 343 by 100 px.
		layout.setLayoutParams(new AbsListView.LayoutParams(
				(int) (229 * WS_Activity.overlayScale),
				(int) (67 * WS_Activity.overlayScale)));

		ImageView icon = (ImageView) layout.findViewById(R.id.icon);
		icon.setBackgroundResource(icons[position]);

		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText(owner.acTitles[position]);

		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(owner.acMessages[position]);

		if (owner.activity.getAchievementCounts()[position] > 0) {
			icon.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.grayscaleMatrix));

			title.setTextColor(0xff867b76);
			message.setTextColor(0xff867b76);

			// Start and end alpha are both 0.4, and fillAfter keeps that value after the 10 ms run
			// ends, so the row stays at 40 percent opacity.
			AlphaAnimation aa = new AlphaAnimation(0.4f, 0.4f);
			aa.setDuration(10);
			aa.setFillAfter(true);

			layout.setAnimation(aa);

		}

		return layout;
	}
}
