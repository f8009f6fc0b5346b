/*
 * Shown after a won battle. Its constructor settles rewards and progress, then builds the animated
 * result screen. It first derives a star count and a diamond reward from the battle mode and the
 * lives left. It then lays out the banner, stars and two buttons with staggered animations.
 * Finally it updates stage stars, unlocks and win flags, saves, and checks the star-total
 * achievements. Diamond amounts depend on a mode-0 win flag that is read before the progress
 * section writes any win flags.
 */
package com.velrovo.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.render.GameConfig;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;
import com.velrovo.game.GameSaver;
import com.velrovo.game.GameTables;
import com.velrovo.game.TransparentDialog;

public final class WinDialog extends TransparentDialog {
	AbsoluteLayout contentLayout = null;
	BattleMapView stage;
	/**
	 * Stays 0 in modes other than 0, and when lives fall below every threshold; in both cases the
	 * star loop adds no images.
	 */
	private int starCount = 0;
	TribeTDActivity activity;

	public WinDialog(BattleMapView stage) {
		super(stage.activity);
		this.stage = stage;
		activity = stage.activity;
		// get star
		if (activity.getBattleMode() == 0) {
			// In mode 0, stars come from the lives left, tested against the level's three
			// thresholds from highest to lowest. Below the third, no star and no diamonds are
			// given.
			if (BattleMapView.getLives() >= GameTables.livesForStars[stage
					.getLevelIndex()][0]) {
				// Each tier pays a small amount when the win flag at menuStage is already set and
				// a large one otherwise: 10 or 300 here, 8 or 200 for two stars, 5 or 100 for one.
				starCount = 3;
				// get diamonds
				if (activity.getStageWins()[TribeTDActivity.menuStage][0]) {
					activity.setDiamonds(activity.getDiamonds() + 10);
				} else {
					activity.setDiamonds(activity.getDiamonds() + 300);
				}
			} else if (BattleMapView.getLives() >= GameTables.livesForStars[stage
					.getLevelIndex()][1]) {
				starCount = 2;
				// get diamonds
				if (activity.getStageWins()[TribeTDActivity.menuStage][0]) {
					activity.setDiamonds(activity.getDiamonds() + 8);
				} else {
					activity.setDiamonds(activity.getDiamonds() + 200);
				}
			} else if (BattleMapView.getLives() >= GameTables.livesForStars[stage
					.getLevelIndex()][2]) {
				starCount = 1;
				// get diamonds
				if (activity.getStageWins()[TribeTDActivity.menuStage][0]) {
					activity.setDiamonds(activity.getDiamonds() + 5);
				} else {
					activity.setDiamonds(activity.getDiamonds() + 100);
				}

			}

		} else if (activity.getBattleMode() == 1) {
			// Mode 1 gives no stars and always adds 100 diamonds.
			starCount = 0;
			// get diamonds
			activity.setDiamonds(activity.getDiamonds() + 100);
		} else {
			// get diamonds
			activity.setDiamonds(activity.getDiamonds() + 100);
		}

		// layout
		contentLayout = new AbsoluteLayout(activity);

		// ---- background
		LinearLayout background = new LinearLayout(activity);
		background.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameConfig.screenWidth, GameConfig.screenHeight, 0, 0));
		contentLayout.addView(background);

		// Horizontal origin that centres the 364-unit banner on an 800-unit width. It equals 400 *
		// uniformScale - 182, so 218 at uniformScale 1, and WinLayoutParams then scales it again
		// by overlayScale.
		final float left = (800 - 364 / WS_Activity.uniformScale) / 2
				* WS_Activity.uniformScale;

		// ---- again button
		final WS_ImageButton againBtn = new WS_ImageButton(activity);
		againBtn.setBackgroundResource(R.drawable.win_again_button);
		againBtn.setLayoutParams(new WinLayoutParams(this,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) left + 108, 300));
		againBtn.setSoundManager(activity.getSoundManager());
		againBtn.setOnClickListener(new WinExitClickListener(this));
		contentLayout.addView(againBtn);

		TranslateAnimation againTA = new TranslateAnimation(0, 0,
				-84 * WS_Activity.overlayScale, 0);
		// Starts at 3500 ms, one second after the continue button. It slides down 84 scaled units
		// into place over 500 ms while alpha rises from 0 to 1 in the first 100 ms.
		againTA.setStartOffset(3500);
		againTA.setDuration(500);

		AlphaAnimation againAA = new AlphaAnimation(0, 1);
		againAA.setStartOffset(3500);
		againAA.setDuration(100);

		AnimationSet againAS = new AnimationSet(activity, null);
		againAS.addAnimation(againTA);
		againAS.addAnimation(againAA);

		againBtn.setAnimation(againAS);

		// --- continue button
		final WS_ImageButton continueBtn = new WS_ImageButton(activity);
		continueBtn.setBackgroundResource(R.drawable.win_contiune_button);
		continueBtn.setLayoutParams(new WinLayoutParams(this,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) left + 108, 216));
		continueBtn.setSoundManager(activity.getSoundManager());
		continueBtn.setOnClickListener(new WinContinueClickListener(this));
		contentLayout.addView(continueBtn);

		TranslateAnimation conTA = new TranslateAnimation(0, 0,
				-180 * WS_Activity.overlayScale, 0);
		// Starts at 2500 ms, after the stars have moved, and drops 180 scaled units into place
		// over 1000 ms.
		conTA.setStartOffset(2500);
		conTA.setDuration(1000);

		AlphaAnimation conAA = new AlphaAnimation(0, 1);
		conAA.setDuration(100);
		conAA.setStartOffset(2500);

		AnimationSet conAS = new AnimationSet(activity, null);
		conAS.addAnimation(conTA);
		conAS.addAnimation(conAA);

		continueBtn.setAnimation(conAS);

		// ---- bannel
		ImageView iv;
		iv = new ImageView(activity);

		// The banner art depends on the battle mode; any other mode leaves the ImageView without
		// an image.
		switch (activity.getBattleMode()) {
		case 0:
			iv.setImageResource(R.drawable.win_bg);
			break;
		case 1:
			iv.setImageResource(R.drawable.hard_win_bg);
			break;
		case 2:
			iv.setImageResource(R.drawable.hell_win_bg);
			break;
		default:
			break;
		}

		iv.setLayoutParams(new WinLayoutParams(this, 364, 274, (int) left, 20));

		contentLayout.addView(iv);
		// Grows from 20 percent to full size around its center in the first second, and its end
		// fires WinAnimationListener.
		ScaleAnimation scaleAN = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAN.setDuration(1000);
		iv.setAnimation(scaleAN);
		scaleAN.setAnimationListener(new WinAnimationListener(this));

		// -----stars
		for (int i = 0; i < starCount; ++i) {

			// One image per star; when starCount is 0 the loop never runs, so 100 / starCount is
			// never evaluated with zero.
			iv = new ImageView(activity);
			iv.setBackgroundResource(R.drawable.win_star);

			// Star x is left + 130 + (100 / starCount) * i, plus half of the slot width minus the
			// star width, where 100 / starCount is integer division. With three stars and both
			// scales at 1, the middle star gets 218 + 130 + 33 + (33 - 36) / 2 = 379.5, truncated
			// to 379, and sits at y 210 while the others sit at 200.
			if (starCount == 3 && i == 1) {
				iv.setLayoutParams(new WinLayoutParams(
						this,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						(int) (left
								+ 130
								+ 100 / starCount
								* i
								+ (100 / starCount - 36 / WS_Activity.uniformScale) / 2),
						210));
			} else {
				iv.setLayoutParams(new WinLayoutParams(
						this,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						(int) (left
								+ 130
								+ 100 / starCount
								* i
								+ (100 / starCount - 36 / WS_Activity.uniformScale) / 2),
						200));
			}

			contentLayout.addView(iv);

			scaleAN = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleAN.setDuration(1000);
			scaleAN.setStartOffset(1000);

			// With several stars, the first starts 100 / starCount scaled units to the right and
			// the last the same distance to the left, 33 px for three stars at scale 1; both slide
			// into place from 2000 ms over 500 ms. The middle of three also starts 10 units
			// higher, landing at its lower y.
			float startX = 0;
			if (starCount != 1) {
				if (i == 0) {
					startX = 100 / starCount * WS_Activity.overlayScale;
				} else if (i == starCount - 1) {
					startX = -100 / starCount * WS_Activity.overlayScale;
				}
			}
			float startY = 0;
			if (starCount == 3 && i == 1) {
				startY = -10 * WS_Activity.overlayScale;
			}
			TranslateAnimation ta = new TranslateAnimation(startX, 0, startY, 0);
			ta.setStartOffset(2000);
			ta.setDuration(500);

			AnimationSet as = new AnimationSet(activity, null);
			as.addAnimation(scaleAN);
			as.addAnimation(ta);

			iv.setAnimation(as);
		}

		// --- update stageStars
		if (activity.getBattleMode() == 0) {
			// Keeps the best star count for the slot at getBattleStage(), so a worse replay never
			// lowers it.
			if (activity.getStageStars()[activity.getBattleStage()] < starCount) {
				activity.getStageStars()[activity.getBattleStage()] = starCount;

			}
			// opened levels
			if (activity.getLastOpenStage() < 11
					&& activity.getBattleStage() == activity.getLastOpenStage()) {
				// Unlocks the next stage only when this win was on the newest open stage, and
				// never past 11.
				activity.setLastOpenStage(activity.getLastOpenStage() + 1);
			}
			// Marks the mode-0 win at getBattleStage(); the diamond tiers above read this flag at
			// menuStage.
			if (!activity.getStageWins()[activity.getBattleStage()][0]) {
				activity.getStageWins()[activity.getBattleStage()][0] = true;
			}
		} else if (activity.getBattleMode() == 1) {

			// The first win in mode 1 at this stage adds one to its star entry; later wins there
			// change neither the flag nor the stars.
			if (!activity.getStageWins()[activity.getBattleStage()][1]) {
				activity.getStageWins()[activity.getBattleStage()][1] = true;
				activity.getStageStars()[activity.getBattleStage()] = activity
						.getStageStars()[activity.getBattleStage()] + 1;

			}

		} else if (activity.getBattleMode() == 2) {
			// Mode 2 follows the same first-win rule with its own flag in column 2, so one stage
			// can gain one extra star from each of modes 1 and 2.
			if (!activity.getStageWins()[activity.getBattleStage()][2]) {
				activity.getStageWins()[activity.getBattleStage()][2] = true;
				activity.getStageStars()[activity.getBattleStage()] = activity
						.getStageStars()[activity.getBattleStage()] + 1;

			}
		}

		// save game
		GameSaver.saveGame(activity);

		// star counter
		int StarCount = 0;
		// Thresholds are checked after each addition, so once the running total reaches 15, 30 or
		// 45, that achievement is updated again for every later entry. With every entry at 3, the
		// total first reaches 15 at the fifth entry.
		for (int i = 0; i < activity.getStageStars().length; ++i) {
			StarCount += activity.getStageStars()[i];
			if (StarCount >= 15) {
				activity.updateAchievement(6);
			}
			if (StarCount >= 30) {
				activity.updateAchievement(7);
			}
			if (StarCount >= 45) {
				activity.updateAchievement(12);
			}
		}

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentLayout);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling the Dialog handling, so this override does not close
		// the dialog; the two buttons do that through their listeners.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}// end class WinDialog
