/*
 * Feeds the AchievementPanel grid twenty square cells, one per index into the icons table and the
 * panel's titles and messages arrays. Each cell gets its icon and text sized at 18 px times
 * overlayScale. When the activity's achievement count at that index is above zero, the cell also
 * gets a grayscale filter from the panel's colorMatrix, a fixed text color and a held 0.4 alpha.
 */
package com.velrovo.view;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;

final class AchievementGridAdapter extends BaseAdapter {
	final AchievementPanel owner;

	/**
	 * Index order must match the panel's title and message arrays, and with getCount fixed at 20
	 * all three need at least twenty entries.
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

	AchievementGridAdapter(AchievementPanel owner1) {
		this.owner = owner1;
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
		// A new cell is inflated on every call, ignoring convertView. With screenWidth 830, each
		// square cell is (830 - 30) / 5 = 160 px, using integer division.
		View layout = inflater.inflate(R.layout.acitem_layout, null);

		// square cells: five columns after padding and spacing
		layout.setLayoutParams(new AbsListView.LayoutParams(
				(TribeTDActivity.screenWidth - 30) / 5, (TribeTDActivity.screenWidth - 30) / 5));

		ImageView icon = (ImageView) layout.findViewById(R.id.icon);
		icon.setBackgroundResource(icons[position]);

		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText(owner.titles[position]);
		// The size is set in raw pixels, so it follows overlayScale rather than display density;
		// at 1.5 it is 27 px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				18 * WS_Activity.overlayScale);

		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(owner.messages[position]);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				18 * WS_Activity.overlayScale);

		if (owner.activity.getAchievementCounts()[position] > 0) {
			// The panel's matrix gives the red, green and blue outputs the same weighted sum, so
			// the icon turns gray while its alpha passes through unchanged.
			icon.getBackground().setColorFilter(
					new ColorMatrixColorFilter(owner.colorMatrix));

			title.setTextColor(0xff867b76);
			message.setTextColor(0xff867b76);

			// Equal start and end alpha plus fillAfter pin the cell at 0.4 opacity once the 10 ms
			// animation ends.
			AlphaAnimation aa = new AlphaAnimation(0.4f, 0.4f);
			aa.setDuration(10);
			aa.setFillAfter(true);

			layout.setAnimation(aa);
		}

		return layout;
	}
}
