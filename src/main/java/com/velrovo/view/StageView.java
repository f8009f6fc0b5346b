/*
 * Builds the stage selection screen for one stage as an absolute layout: background, map preview,
 * stage title, five stars, difficulty label, reward row, scrollable briefing and three difficulty
 * buttons. Stage progress read from the activity decides which stars light up and which difficulty
 * buttons are unlocked. The listeners share state with this view through its package fields. They
 * write difficulty, the messageView text, the reward row's visibility and startPending, and they
 * read stage. The back key switches the activity to another phase.
 */
package com.velrovo.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameBitmaps;

public final class StageView extends AbsoluteLayout implements View.OnClickListener
{
	/** Array of stage names. */
	String[] stageNames;
	/** Array of stage briefings. */
	String[] briefings;
	/**
	 * Briefing text area inside a scroll view; the difficulty listeners replace its text.
	 */
	TextView messageView;
	/**
	 * Stage index given to the constructor; the listeners and getStage read it.
	 */
	int stage = 0;
	/** 用于标记是否点击了开始，开始点击了切屏 */
	boolean startPending = false;
	TribeTDActivity activity;
	AbsoluteLayout container = null;
	/** 预览地图 */
	GameMapView preview;
	/** 星星 */
	ImageView[] stars = new ImageView[5];
	/** 难度标题 */
	String[] difficultyTitles;
	String hardMessage;
	String hellMessage;
	/**
	 * Selected difficulty, set to 0, 1 or 2 by the listeners; it indexes difficultyTitles and
	 * becomes the activity's battle mode.
	 */
	int difficulty = 0;
	/** 难度显示 */
	TextView difficultyLabel;
	/** 奖励行 */
	LinearLayout rewardRow;
	/**
	 * Start, next and previous buttons; each one's listener sets startPending.
	 */
	WS_ImageButton startButton;
	WS_ImageButton nextButton;
	WS_ImageButton prevButton;

	/**
	 * stageId indexes stageNames, briefings, getStageStars() and getStageWins(), so it must be in
	 * range for all of them. Stage bitmaps and the battle stage are set before any view is built.
	 */
	public StageView(TribeTDActivity activity, int stageId)
	{
		super(activity);
		this.activity = activity;
		this.stage = stageId;
		
		// Test to print the current stage.
		System.out.println("stage" + this.stage);
		
		// Load the stage's bitmaps.
		GameBitmaps.loadStage(activity.getResources(),
				this.stage);
		
		activity.setBattleStage(stage);
		
		// Horizontal offset derived from uniformScale. The cast applies before the halving, so at
		// uniformScale 1 it is (int)254 / 2 * 1 - 100 = 27.
		float calcWidth = (int)(854 - 600 / WS_Activity.uniformScale) / 2
				* WS_Activity.uniformScale - 100;
		
		ImageView bg = new ImageView(activity);
		bg.setBackgroundResource(R.drawable.bg);
		bg.setLayoutParams(new StageLayoutParams(this,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0));
		this.addView(bg);
		
		ImageView leftBg = new ImageView(activity);
		leftBg.setBackgroundResource(R.drawable.leftbg);
		// The panel spans the screen width less 50 pixels and starts 20 from the left; its y of 70
		// is scaled.
		leftBg.setLayoutParams(new StageLayoutParams(this,
				TribeTDActivity.screenWidth - 50, 
				(int)(330 * TribeTDActivity.overlayScale),
				20, 70));
		this.addView(leftBg);
		
		LinearLayout tempPreviewView = new LinearLayout(activity);
		// Centers a block of 200 scaled pixels within half the screen's inner width, then adds 20.
		// At width 854 and overlayScale 1 this is (397 - 200) / 2 + 20 = 118.5, truncated to 118.
		int tempPreviewViewLeft = (int)((((TribeTDActivity.screenWidth - 60) / 2 -
				(200 * TribeTDActivity.overlayScale)) / 2) + 20);
		tempPreviewView.setLayoutParams(new StageLayoutParams(this, (int)
				(400 * TribeTDActivity.overlayScale), (int)(350 * TribeTDActivity.overlayScale),
				tempPreviewViewLeft, 140));
		preview = new GameMapView(this);
		tempPreviewView.addView(preview);
		addView(tempPreviewView);
		
		// These arrays must be loaded before the text views below read them by stageId and
		// difficulty.
		stageNames = activity.getResources().getStringArray(R.array.stage_name);
		briefings = activity.getResources().getStringArray(R.array.stage_message);
		difficultyTitles = activity.getResources().getStringArray(R.array.diff_title);
		hardMessage = activity.getResources().getString(R.string.hard_message);
		hellMessage = activity.getResources().getString(R.string.hell_message);

		ImageView nameBox = new ImageView(activity);
		// Only stages 0 to 11 have a title box image; any other id leaves nameBox without one.
		switch(stageId)
		{
		case 0:
			nameBox.setImageResource(R.drawable.stage_title_box1);
			break;
			
		case 1:
			nameBox.setImageResource(R.drawable.stage_title_box2);
			break;
			
		case 2:
			nameBox.setImageResource(R.drawable.stage_title_box3);
			break;
			
		case 3:
			nameBox.setImageResource(R.drawable.stage_title_box4);
			break;
			
		case 4:
			nameBox.setImageResource(R.drawable.stage_title_box5);
			break;
			
		case 5:
			nameBox.setImageResource(R.drawable.stage_title_box6);
			break;
			
		case 6:
			nameBox.setImageResource(R.drawable.stage_title_box7);
			break;
			
		case 7:
			nameBox.setImageResource(R.drawable.stage_title_box8);
			break;
			
		case 8:
			nameBox.setImageResource(R.drawable.stage_title_box9);
			break;
			
		case 9:
			nameBox.setImageResource(R.drawable.stage_title_box10);
			break;
			
		case 10:
			nameBox.setImageResource(R.drawable.stage_title_box11);
			break;
			
		case 11:
			nameBox.setImageResource(R.drawable.stage_title_box12);
			break;
		}	
		// With overlayScale 1 and calcWidth 27, x is 258. The title text below uses the same x and
		// size, so its centered text sits over the box, 15 unscaled units lower.
		nameBox.setLayoutParams(new StageLayoutParams(this, (int)(338 * TribeTDActivity.overlayScale), 
				(int)(84 * TribeTDActivity.overlayScale),
				TribeTDActivity.overlayScale * (131 + calcWidth + 100), -5));
		this.addView(nameBox);
	
		TextView ts = new TextView(activity);
		ts.setTextColor(0xff483517);
		ts.setTextSize(24);
		ts.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		ts.setText(stageNames[stageId]);
		ts.setGravity(Gravity.CENTER);
		ts.setLayoutParams(new StageLayoutParams(this, (int)(338 * TribeTDActivity.overlayScale), 
				(int)(84 * TribeTDActivity.overlayScale),
				TribeTDActivity.overlayScale * (131 + calcWidth + 100), 10));
		this.addView(ts);
		
		// The first three stars light up to the count in getStageStars()[stageId]. Stars four and
		// five follow getStageWins()[stageId][1] and [2], so that row needs at least 3 entries.
		for (int index = 0; index < stars.length; index++)
		{
			stars[index] = new ImageView(activity);
			if (index < 3)
			{
				// A star count of 0 leaves all three unlit, and a count above 3 lights the same
				// three.
				if (index < activity.getStageStars()[stageId])
				{
					stars[index].setBackgroundResource(R.drawable.stage_star);
				}
				else 
				{
					stars[index].setBackgroundResource(R.drawable.stage_unstar);
				}
			}
			else if (index == 3)
			{
				if (activity.getStageWins()[stageId][1])
				{
					stars[index].setBackgroundResource(R.drawable.stage_star);
				}
				else 
				{
					stars[index].setBackgroundResource(R.drawable.stage_unstar);
				}
			}
			else if (index == 4)
			{
				if (activity.getStageWins()[stageId][2])
				{
					stars[index].setBackgroundResource(R.drawable.stage_star);
				}
				else 
				{
					stars[index].setBackgroundResource(R.drawable.stage_unstar);
				}
			}
			// Stars sit 30 scaled pixels apart. At width 854 and overlayScale 1 the first is at
			// (397 - 100) / 2 + 40 = 188.5, truncated to 188.
			stars[index].setLayoutParams(new StageLayoutParams(this, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, (((TribeTDActivity.screenWidth - 60) / 2 -
						(100 * TribeTDActivity.overlayScale)) / 2) + 40 + (30 * index * TribeTDActivity.overlayScale), 105));
			this.addView(stars[index]);
		}

		difficultyLabel = new TextView(activity);
		difficultyLabel.setTextColor(0xffe6c988);
		difficultyLabel.setLayoutParams(new StageLayoutParams(this, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				((TribeTDActivity.screenWidth - 60) / 2) + 200 * TribeTDActivity.overlayScale, 115));
		difficultyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * WS_Activity.overlayScale);
		// Shows difficultyTitles[0] until a listener changes difficulty.
		difficultyLabel.setText(difficultyTitles[difficulty]);
		this.addView(difficultyLabel);

		rewardRow = new LinearLayout(activity);
		rewardRow.setOrientation(LinearLayout.HORIZONTAL);
		rewardRow.setLayoutParams(new StageLayoutParams(
				this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				((TribeTDActivity.screenWidth - 60) / 2) + 100 * TribeTDActivity.overlayScale, 108));
		// Hidden for difficulty 0; the difficulty 1 and 2 listeners show it, and the difficulty 0
		// listener hides it again.
		rewardRow.setVisibility(View.INVISIBLE);
		rewardRow.setGravity(Gravity.BOTTOM);

		TextView rewardTitle = new TextView(activity);
		rewardTitle.setText(activity.getResources().
				getString(R.string.reward));
		rewardTitle.setTextColor(0xffe6c988);
		rewardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * WS_Activity.overlayScale);
		rewardRow.addView(rewardTitle);

		ImageView sacredStar = new ImageView(activity);
		sacredStar.setBackgroundResource(R.drawable.stage_star);
		rewardRow.addView(sacredStar);
		this.addView(rewardRow);

		// The briefing scrolls, because the HellDifficultyListener briefing grows by one notice
		// for each forbidden tower.
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setLayoutParams(new StageLayoutParams(this, (int)(180 * TribeTDActivity.overlayScale),
				(int)(200 * TribeTDActivity.overlayScale),
				(((TribeTDActivity.screenWidth - 60) / 2) + 170 * TribeTDActivity.overlayScale), 150));

		messageView = new TextView(activity);
		messageView.setTextColor(0xffe6d8bb);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * WS_Activity.overlayScale);
		messageView.setText(briefings[stageId]);
		scrollView.addView(messageView);
	
		this.addView(scrollView);
		
		WS_ImageButton difficulty1 = new WS_ImageButton(activity);
		// The three difficulty buttons each take a third of the screen width less 80, with
		// 20-pixel gaps. At width 854 each is 258 wide, at x 20, 298 and 576.
		difficulty1.setLayoutParams(new StageLayoutParams(this, 
				((TribeTDActivity.screenWidth - 80) / 3), (int)(80 * TribeTDActivity.overlayScale),
				(20), (390)));
		difficulty1.setBackgroundResource(R.drawable.nandu1);
		difficulty1.setSoundManager(activity.getSoundManager());
		this.addView(difficulty1);
		difficulty1.setOnClickListener(new NormalDifficultyListener(this, activity));
		
		WS_ImageButton difficulty2 = new WS_ImageButton(activity);
		difficulty2.setLayoutParams(new StageLayoutParams(this, 
				((TribeTDActivity.screenWidth - 80) / 3), (int)(80 * TribeTDActivity.overlayScale),
				((TribeTDActivity.screenWidth - 80) / 3 + 40), (390)));
		this.addView(difficulty2);
		
		// Difficulty 1 stays locked until the stage has 3 stars. A locked button gets no sound
		// manager or listener here, and setFillAfter keeps it at the animation's final alpha of
		// 0.2.
		if (activity.getStageStars()[stageId] < 3){
			difficulty2.setBackgroundResource(R.drawable.nandu2suo);
			AlphaAnimation anima = new AlphaAnimation(0.3f, 0.2f);
			anima.setDuration(10);
			anima.setFillAfter(true);
			difficulty2.setAnimation(anima);
		}
		else {
			difficulty2.setBackgroundResource(R.drawable.nandu2);
			difficulty2.setSoundManager(activity.getSoundManager());	
			difficulty2.setOnClickListener(new HardDifficultyListener(
					this, activity));	
		}

		WS_ImageButton difficulty3 = new WS_ImageButton(activity);
		difficulty3.setLayoutParams(new StageLayoutParams(this, 
				((TribeTDActivity.screenWidth - 80) / 3), (int)(80 * TribeTDActivity.overlayScale),
				((TribeTDActivity.screenWidth - 80) / 3 * 2 + 60), (390)));
		this.addView(difficulty3);
		// Hell unlocks on getStageWins()[stageId][1], the same flag that lights the fourth star.
		if (!activity.getStageWins()[stageId][1]){
			difficulty3.setBackgroundResource(R.drawable.nandu3suo);
			// A locked difficulty 3 button animates from 0.2 to 0.3 and stays at 0.3; like the
			// locked difficulty 1 button, it gets no listener.
			AlphaAnimation anima = new AlphaAnimation(0.2f, 0.3f);
			anima.setDuration(10);
			anima.setFillAfter(true);
			difficulty3.setAnimation(anima);
		}
		else {
			difficulty3.setBackgroundResource(R.drawable.nandu3);
			difficulty3.setSoundManager(activity.getSoundManager());
			difficulty3.setOnClickListener(new HellDifficultyListener(
					this, activity));		
		}
		
		startButton = new WS_ImageButton(activity);
		// The start button's x is calcWidth + 455; next and previous sit 150 to either side of it,
		// all at a scaled y of 360.
		startButton.setLayoutParams(new StageLayoutParams(this, 
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				(calcWidth + 455), 360));
		startButton.setSoundManager(activity.getSoundManager());	
		startButton.setOnClickListener(new StageStartListener(this, activity));	
		
		nextButton = new WS_ImageButton(activity);
		nextButton.setLayoutParams(new StageLayoutParams(this, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				(150 + (455 + calcWidth)), 360));
		nextButton.setSoundManager(activity.getSoundManager());
		nextButton.setOnClickListener(new NextStageListener(this, activity));
		
		prevButton = new WS_ImageButton(activity);
		prevButton.setLayoutParams(new StageLayoutParams(this, LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT,
				(calcWidth + 455 - 150), 360));
		prevButton.setSoundManager(activity.getSoundManager());
		prevButton.setOnClickListener(new PrevStageListener(this, activity));
	}

	public void onClick(View v)
	{
	}
	
	/**
	 * HellDifficultyListener reads this value to pick the hellTowersAllowed row.
	 */
	public final int getStage()
	{
		return stage;
	}
	/**
	 * Back switches the activity phase, but the event still goes to the superclass and its result
	 * is returned, so this method does not consume the key.
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			activity.switchPhase
					(4,
					3);
		}

		return super.onKeyDown(keyCode, event);
	}
}
