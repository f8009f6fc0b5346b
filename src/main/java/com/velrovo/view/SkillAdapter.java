/*
 * Supplies the 51 cells of the skill grid and builds the panel's detail area. The constructor
 * decodes one bitmap per icon and adds the icon, title, status and level views to the SkillPanel.
 * It stores the text views in the panel's fields so SkillClickListener can fill them later.
 * getView inflates a cell, records its button in panel.skillButtons, grays out skills not yet
 * bought and attaches a SkillClickListener that carries the cell position. Cells are read as rows
 * of seven: in rows 0 to 6 the first two columns hold no skill, and row 7 maps its columns 0 and 1
 * directly.
 */
package com.velrovo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

final class SkillAdapter extends BaseAdapter
{
	Resources resources;
	/**
	 * One decoded icon per grid cell, built from panel.iconIds, which must hold at least 51
	 * entries.
	 */
	Bitmap[] bitmaps;
	TribeTDActivity activity;
	/**
	 * Large preview of the selected skill; SkillClickListener swaps its background to the tapped
	 * cell's icon.
	 */
	final ImageView iconView;
	/** Skill name message. */
	SpannableStringBuilder nameBuilder;
	/** Skill briefing. */
	SpannableStringBuilder descriptionBuilder;
	/** Text shown in the status view. */
	SpannableStringBuilder contentBuilder;

	final SkillPanel panel;

	SkillAdapter(SkillPanel skillPanel, TribeTDActivity activity)
	{
		super();
		this.panel = skillPanel;
		resources = skillPanel.getResources();
		bitmaps = new Bitmap[51];
		this.activity = activity;
		
		for (int index = 0; index < 51; index++)
		{
			bitmaps[index] = BitmapFactory.decodeResource(resources,
					skillPanel.iconIds[index]);
		}
	
		iconView = new ImageView(activity);
		iconView.setBackgroundResource(R.drawable.t1);
		// x sits 30 scaled pixels to the right of 60% of the screen width; the y of 100 is scaled
		// inside SkillLayoutParams.
		iconView.setLayoutParams(new SkillLayoutParams(skillPanel,
				(int)(80 * WS_Activity.overlayScale), 
				(int)(80 * WS_Activity.overlayScale),
				(int)(0.6 * TribeTDActivity.screenWidth)
				+ 30 * TribeTDActivity.overlayScale, 100));
		skillPanel.addView(iconView);

		contentBuilder = new SpannableStringBuilder();
		// Reads the name at the panel's current skillType and skillLevel, so both must already
		// index skillNames when the adapter is built.
		String skillName = skillPanel.skillNames[skillPanel.skillType][skillPanel.skillLevel];
		nameBuilder = new SpannableStringBuilder(skillName);
		
		// Set the bold font.
		nameBuilder.setSpan(new StyleSpan(Typeface.BOLD), 
				0,
				nameBuilder.length(), 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// AbsoluteSizeSpan with one argument measures in pixels, so the name is 20px here whatever
		// overlayScale is.
		nameBuilder.setSpan(new AbsoluteSizeSpan(20),
				0,
				nameBuilder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Append text of skill name.
		contentBuilder.append(nameBuilder);
		// The title, status and level views are stored on the panel and start empty; they are
		// filled only when a cell is tapped.
		skillPanel.titleText = new TextView(activity);
		skillPanel.titleText.setTextColor(Color.WHITE);
		skillPanel.titleText.setLayoutParams(new SkillLayoutParams(skillPanel,
				(int)(150 * WS_Activity.overlayScale),
				(int)(60 * TribeTDActivity.overlayScale),
				(int)(0.6 * TribeTDActivity.screenWidth)
				+ 100 * TribeTDActivity.overlayScale, 180));
		skillPanel.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * WS_Activity.overlayScale);
		skillPanel.titleText.setText("");
		skillPanel.addView(skillPanel.titleText);

		// Display the content.
		skillPanel.statusText = new TextView(activity);
		skillPanel.statusText.setTextColor(Color.WHITE);

		skillPanel.statusText.setLayoutParams(new SkillLayoutParams(
				skillPanel,
				(int)(200 * WS_Activity.overlayScale),
				(int)(200 * WS_Activity.overlayScale),
				(int)(0.6 * TribeTDActivity.screenWidth)
				+ 60 * TribeTDActivity.overlayScale, 220));
		skillPanel.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * WS_Activity.overlayScale);
		skillPanel.statusText.setText("");
		skillPanel.addView(skillPanel.statusText);

		skillPanel.levelText = new TextView(activity);
		skillPanel.levelText.setTextColor(Color.WHITE);

		skillPanel.levelText.setLayoutParams(new SkillLayoutParams(
				skillPanel,
				(int)(100 * WS_Activity.overlayScale),
				(int)(50 * WS_Activity.overlayScale),
				(int)(0.6 * TribeTDActivity.screenWidth)
				+ 80 * TribeTDActivity.overlayScale, 290));
		skillPanel.levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * WS_Activity.overlayScale);
		skillPanel.levelText.setText("");
		skillPanel.addView(skillPanel.levelText);
	}

	@Override
	public final int getCount()
	{
		// Fixed at 51: seven rows of seven plus two cells in row 7. This count must match iconIds
		// and panel.skillButtons, which are indexed by position.
		return 51;
	}

	@Override
	public final Object getItem(int position)
	{
		// Items are just their positions; the data lives in the panel arrays indexed by position.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call, and the button it holds replaces whatever
		// panel.skillButtons had for that position.
		View layout = inflater.inflate(R.layout.skill2, null);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				(int)(60 * TribeTDActivity.overlayScale),
				(int)(60 * TribeTDActivity.overlayScale)));
		panel.skillButtons[position] = (WS_ImageButton)layout.
				findViewById(R.id.skillbutton);
		panel.skillButtons[position].setBackgroundResource(panel.iconIds[position]);
		
		panel.skillButtons[position].setSoundManager(activity.getSoundManager());
		
		// pageIndex and pageSize are shared panel fields used here as row and column scratch
		// values; each getView call overwrites them.
		panel.pageIndex = position / 7;
		panel.pageSize = position % 7;
		
		// Rows 0 to 6 shift the column by two, so columns 0 and 1 become -2 and -1 and are skipped
		// below; position 16 gives row 2, column 0. Row 7 (positions 49 and 50) keeps columns 0
		// and 1.
		if (panel.pageIndex < 7)
		{
			panel.pageIndex = position / 7;
			panel.pageSize = position % 7 - 2;
		}
		
		if (panel.pageSize >= 0)
		{
			// A slot that is false in getBoughtSkills() is drawn in grayscale. Each row there needs
			// up to index 4 for rows 0 to 6 and index 1 for row 7.
			if (!activity.getBoughtSkills()[panel.pageIndex][panel.
					pageSize])
			{
				panel.skillButtons[position].getBackground().setColorFilter(
						new ColorMatrixColorFilter(panel.grayscaleMatrix));
				panel.setBackgroundDrawable(panel.getBackground());
			}
		}
		
		// Each cell gets its own listener holding its position, which SkillClickListener uses to
		// index skillButtons and iconIds.
		panel.skillButtons[position].setOnClickListener(new 
				SkillClickListener(this, position));

		return layout;
	}
}
