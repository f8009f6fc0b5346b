/*
 * Handles the skill-shop buy button using the type, level and tile currently selected in the
 * shared SkillPanel. Nothing happens unless the activity has enough diamonds. A purchase marks the
 * skill in getBoughtSkills(), clears the tile's colour filter, updates the panel's texts, deducts
 * the price and saves the game. Type 7 works like a repeatable upgrade with a counter, while every
 * other type is bought once and needs the previous level first.
 */
package com.velrovo.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.Toast;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.game.GameSaver;
import com.velrovo.game.GameTables;

//购买点击侦听器
final class SkillBuyListener implements android.view.View.OnClickListener {
	final SkillPanel panel;
	private final TribeTDActivity activity;
	SkillBuyListener(SkillPanel panel,TribeTDActivity activity) {
		super();
		this.panel=panel;
		this.activity=activity;
	}

	@Override
		public void onClick(View view) {
			// Price is skillPrices[type][level] × 100, so a cap of 3 costs 300 diamonds. With fewer
			// diamonds the click does nothing.
			if(activity.getDiamonds()>=(GameTables.skillPrices[panel.skillType][panel.skillLevel] * 100)){
								
				// Level 0 and type 7 buy directly. Other levels require the previous level in
				// getBoughtSkills() to be bought already.
				if ((panel.skillLevel==0)||(panel.skillType==7)) {
				 
					// For any type other than 7, the tile's background filter is replaced with the
					// identity matrix so that it draws in its own colours. The background is then
					// set again to refresh the view.
					if (panel.skillType!=7) {
					panel.skillButtons[panel.selectedSlot].getBackground().setColorFilter(new ColorMatrixColorFilter(SkillPanel.identityMatrix));
					panel.setBackgroundDrawable(panel.getBackground());
//购买按钮隐藏
					panel.buyButton.setVisibility(View.INVISIBLE);
					panel.statusText.setText("已购买");
					}
					// For type 7, level 0 raises the extra lives and level 1 raises the
					// energy upgrades. Both show the max-level text on reaching 10.
					if ((panel.skillType==7)) {
                    
						if (panel.skillLevel==0) {
                       //恢复颜色
                   	panel.skillButtons[panel.selectedSlot].getBackground().setColorFilter(new ColorMatrixColorFilter(SkillPanel.identityMatrix));
			   	    panel.setBackgroundDrawable(panel.getBackground());
			   	    // Each type-7 level-0 purchase adds one life, so a count of 3 becomes 4, and
			   	    // the level text shows the new count.
			   	    activity.setExtraLives(activity.getExtraLives()+1);
	   	          panel.levelText.setText("等级：" + activity.getExtraLives());
	   	          // Only an exact count of 10 hides the button.
	   	          if (activity.getExtraLives()==10) {
	   	          panel.buyButton.setVisibility(View.INVISIBLE);
	   	          panel.maxLevelText.setText("已满级");
						}
						}else if (panel.skillLevel==1) {
			          //恢复颜色
                   	panel.skillButtons[panel.selectedSlot].getBackground().setColorFilter(new ColorMatrixColorFilter(SkillPanel.identityMatrix));
			   	    panel.setBackgroundDrawable(panel.getBackground());
			   	    activity.setEnergyUpgrades(activity.getEnergyUpgrades()+1);
	   	          panel.levelText.setText("等级：" + activity.getEnergyUpgrades());
	   	          if (activity.getEnergyUpgrades()==10) {
	   	          panel.buyButton.setVisibility(View.INVISIBLE);
		   	          panel.maxLevelText.setText("已满级");
							}
						}
					}
					// This flag is set for type 7 too, so a later level of that type passes the
					// prerequisite check after one purchase.
					activity.getBoughtSkills()[panel.skillType][panel.skillLevel] = true;
					//扣除宝石
					panel.diamonds -= GameTables.skillPrices[panel.skillType][panel.skillLevel] * 100;
					activity.setDiamonds(activity.getDiamonds()-GameTables.skillPrices[panel.skillType][panel.skillLevel] * 100);
					SkillPanel.diamondText.setText( activity.getDiamonds()+"");
					//保存游戏
					GameSaver.saveGame(activity);
					GameSaver.saveStageUnlock(activity);
				}
				else {
						// A level above 0 can only be bought when the level just below it is
						// already true. For example, level 2 needs level 1.
						if (activity.getBoughtSkills()[panel.skillType][panel.skillLevel - 1]) {
							activity.getBoughtSkills()[panel.skillType][panel.skillLevel] = true;
							panel.skillButtons[panel.selectedSlot].getBackground().setColorFilter(new ColorMatrixColorFilter(SkillPanel.identityMatrix));
							panel.setBackgroundDrawable(panel.getBackground());
							activity.setDiamonds(activity.getDiamonds()-GameTables.skillPrices[panel.skillType][panel.skillLevel] * 100);
							SkillPanel.diamondText.setText(activity.getDiamonds()+"");
							GameSaver.saveGame(activity);
							GameSaver.saveStageUnlock(activity);
							// A bought non-type-7 skill cannot be bought again from this panel,
							// because the button is hidden.
							panel.buyButton.setVisibility(View.INVISIBLE);
							panel.statusText.setText("已购买");
						}else {
							// The toast is built on the static activity instance, not on the
							// activity field.
							Toast.makeText(TribeTDActivity.instance, 
								 "还不能学习这个技能", Toast.LENGTH_SHORT).show();
						}
					}
			}
	}
}
