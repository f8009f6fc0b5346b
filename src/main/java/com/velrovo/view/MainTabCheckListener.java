package com.velrovo.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

final class MainTabCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final MainTabView owner;
	private final TribeTDActivity activity;

	MainTabCheckListener(MainTabView tabView, TribeTDActivity activity1) {
		this.owner = tabView;
		this.activity = activity1;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup.check also reports the button it unchecks: act only for the checked one.
		if (!((RadioButton) group.findViewById(checkedId)).isChecked()) return;
		switch (checkedId) {
		// The back tab switches to phase (3, 1), the same as a key press in MainTabView.
		case R.id.fanhuiTab: {
			activity.switchPhase(3, 1);
			break;
		}
		case R.id.guantaTab: {
			// Only this tab rebuilds the pages, so all four are created anew before page 0 is
			// shown.
			owner.initPager();

			owner.currentTab = 0;
			owner.pagerAdapter.notifyDataSetChanged();
			owner.viewPager.setCurrentItem(0);
			break;
		}
		case R.id.jinengTab: {
			owner.currentTab = 1;
			owner.pagerAdapter.notifyDataSetChanged();
			owner.viewPager.setCurrentItem(1);
			break;
		}
		case R.id.chengjiuTab: {
			owner.currentTab = 2;
			owner.pagerAdapter.notifyDataSetChanged();
			owner.viewPager.setCurrentItem(2);
			break;
		}
		case R.id.shangdianTab: {
			owner.currentTab = 3;
			owner.pagerAdapter.notifyDataSetChanged();
			owner.viewPager.setCurrentItem(3);
			break;
		}
		case R.id.kaishiTab: {

			// Set before the battle starts. WinDialog reads its stage wins at this index when the
			// battle is won.
			TribeTDActivity.menuStage = activity.getQuickStartStage();
			activity.switchPhase(3, 4);
			break;
		}
		}
	}

}// end class MainTabCheckListener
