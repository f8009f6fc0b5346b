/*
 * Updates the skill panel's detail area when a grid cell is tapped. It turns the cell position
 * into the panel's skillType (row) and skillLevel (column, shifted by two in rows 0 to 6). It then
 * shows either a purchased label or a price with the buy button, and fills the title, description
 * and large icon from the panel's per-skill arrays. Cells whose shifted column is negative only
 * hide the buy button and clear the level text.
 */
package com.velrovo.view;

import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.velrovo.game.GameTables;

final class SkillClickListener implements View.OnClickListener
{
	private final int position;
	final SkillAdapter adapter;

	SkillClickListener(SkillAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		adapter.panel.selectedSlot = position;
		// Positions in columns 0 and 1 of rows 0 to 6, the cells that hold no skill; tapping one
		// hides the buy button.
		int[] touchCell = {0, 1, 7, 8, 14, 15, 21, 22,
				28, 29, 35, 36, 42, 43};
		for(int index = 0; index < touchCell.length; index++)
		{
			if (position == touchCell[index])
			{
				adapter.panel.buyButton.setVisibility(View.INVISIBLE);
				break;
			}
		}
		// Row 7 is not shifted. Its column 0 shows activity.getExtraLives() and its column 1 shows
		// getEnergyUpgrades().
		adapter.panel.skillType = position / 7;
		adapter.panel.skillLevel = position % 7;
		adapter.panel.levelText.setText("");
		
				
		// Example: position 23 gives skillType 3 and skillLevel 2 - 2 = 0; position 50 gives
		// skillType 7 and skillLevel 1.
		if (adapter.panel.skillType < 7)
		{
			adapter.panel.skillType = position / 7;
			adapter.panel.skillLevel = position % 7 - 2;
		}
		else
		{
			if (adapter.panel.skillLevel == 0)
			{
				adapter.panel.levelText.setText("等级：" + adapter.activity.getExtraLives());
			}
			else if (adapter.panel.skillLevel == 1)
			{
				adapter.panel.levelText.setText("等级：" + adapter.activity.getEnergyUpgrades());
			}
		}
		

		// Negative levels from columns 0 and 1 stop here, leaving the title, status and icon from
		// the previous tap in place.
		if (adapter.panel.skillLevel >= 0)
		{
			// The skill is unlocked.
			if (adapter.activity.getBoughtSkills()[adapter.panel.skillType]
					[adapter.panel.skillLevel] && adapter.panel.skillType < 7)
			{
				adapter.panel.buyButton.setVisibility(View.INVISIBLE);
				adapter.panel.maxLevelText.setText("已购买");
			}
			// Otherwise gray out the button.
			else
			{
				// Row 7 always lands here, because the bought check above requires skillType below
				// 7; the cell is grayed and its price or max label is set below.
				adapter.panel.skillButtons[position].getBackground()
						.setColorFilter(new ColorMatrixColorFilter(
						adapter.panel.grayscaleMatrix));
				adapter.panel.setBackgroundDrawable(adapter.panel.
						getBackground());

				if (adapter.panel.skillLevel == 0 &&
						adapter.panel.skillType == 7)
				{
					// A count of 10 shows the max-level label and hides the buy button; any other
					// count shows the price.
					if (adapter.activity.getExtraLives() == 10)
					{
						adapter.panel.buyButton.setVisibility(View.INVISIBLE);
						adapter.panel.maxLevelText.setText("已满级");
					}
					else
					{
						// The cost shown is the skillPrices entry times 100, so an entry of 3
						// displays "300".
						adapter.panel.maxLevelText.setText(""
								+ GameTables.skillPrices[adapter.panel.skillType]
								[adapter.panel.skillLevel] * 100);
						adapter.panel.buyButton.setVisibility(View.VISIBLE);
					}
				}
				else if (adapter.panel.skillLevel == 1 &&
						adapter.panel.skillType == 7)
				{
					if (adapter.activity.getEnergyUpgrades() == 10)
					{
						adapter.panel.buyButton.setVisibility(View.INVISIBLE);
						adapter.panel.maxLevelText.setText("已满级");
					}
					else
					{
						adapter.panel.maxLevelText.setText(""
								+ GameTables.skillPrices[adapter.panel.skillType]
								[adapter.panel.skillLevel] * 100);
						adapter.panel.buyButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					adapter.panel.maxLevelText.setText(""
							+ GameTables.skillPrices[adapter.panel.skillType]
							[adapter.panel.skillLevel] * 100);
					adapter.panel.buyButton.setVisibility(View.VISIBLE);
				}
			}

			// The title is set from a plain builder, without the bold and size spans the adapter's
			// constructor used.
			adapter.nameBuilder
				= new SpannableStringBuilder(adapter.panel.skillNames
					[adapter.panel.skillType][adapter.panel.skillLevel]);

			adapter.panel.titleText.setText(adapter.nameBuilder);

			// The status text is rebuilt on each tap: the description followed by two newlines.
			adapter.contentBuilder = new SpannableStringBuilder();

			adapter.descriptionBuilder
				= new SpannableStringBuilder(adapter.panel.skillMessages
					[adapter.panel.skillType][adapter.panel.skillLevel]);
		
			adapter.contentBuilder.append(adapter.descriptionBuilder);
			adapter.contentBuilder.append("\n\n");

			adapter.panel.statusText.setText(adapter.contentBuilder);
			adapter.iconView.setBackgroundResource(adapter.panel.iconIds[position]);
		}
	}
}
