/*
 * Supplies the twelve stage cells for StageSelect's grid. Each cell shows its stage icon, tinted
 * bright when unlocked and grey when locked. Stages with their win flag set also get three star
 * images filled to the saved star count. getView reads lock state and stars fresh from the
 * activity's getStageStars and getStageWins arrays.
 */
package com.velrovo.view;

import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.control.system.WS_Activity;

final class StageAdapter
  extends BaseAdapter
{
  final StageSelect host;
  /**
   * One icon per stage, indexed by grid position; its length must cover getCount().
   */
  int[] stageIcons = { R.drawable.stage1, R.drawable.stage2, R.drawable.stage3, R.drawable.stage4, R.drawable.stage5, R.drawable.stage6, R.drawable.stage7, R.drawable.stage8, R.drawable.stage9, R.drawable.stage10, R.drawable.stage11, R.drawable.stage12 };
  
  private StageAdapter(StageSelect paramStageSelect)
  {
    this.host = paramStageSelect;
  }
  
  StageAdapter(StageSelect paramStageSelect, byte paramByte)
  {
    this(paramStageSelect);
  }
  
  @Override
  public final int getCount()
  {
    // A fixed count, so getStageStars and getStageWins must have at least twelve rows.
    return 12;
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new cell is inflated on each call; paramView is not reused.
    View localView = ((LayoutInflater)this.host.activity.getSystemService("layout_inflater")).inflate(R.layout.stagexml, null);
    // Cells are 100 by 130 design units; with overlayScale 1.5 they are 150 by 195 pixels.
    localView.setLayoutParams(new AbsListView.LayoutParams((int)(100.0F * WS_Activity.overlayScale), (int)(130.0F * WS_Activity.overlayScale)));
    ImageView iconView = (ImageView)localView.findViewById(R.id.stageicon);
    iconView.setBackgroundResource(this.stageIcons[paramInt]);
    iconView.setVerticalFadingEdgeEnabled(true);
    // Stage 0 is always unlocked; any later stage unlocks when the stage before it has two or more
    // stars. For example, stage 3 is bright when getStageStars()[2] is 2 or 3.
    if (((paramInt == 0) || (this.host.activity.getStageStars()[(paramInt - 1)] >= 2)) || (paramInt == 0)) {
      iconView.getBackground().setColorFilter(new ColorMatrixColorFilter(StageSelect.brightMatrix));
    } else {
      iconView.getBackground().setColorFilter(new ColorMatrixColorFilter(this.host.grayMatrix));
    }
    ImageView[] starViews = { (ImageView)localView.findViewById(R.id.star1), (ImageView)localView.findViewById(R.id.star2), (ImageView)localView.findViewById(R.id.star3) };
    // Stars are set only when getStageWins()[stage][0] is true. Otherwise the layout's own star
    // images stay.
    if (this.host.activity.getStageWins()[paramInt][0]) {
      for (int k = 0; k < 3; k++) {
        // Star k is filled when k + 1 is at most the star count; two stars fill star1 and star2
        // and leave star3 empty.
        starViews[k].setBackgroundResource(k + 1 <= this.host.activity.getStageStars()[paramInt] ? R.drawable.stage_star : R.drawable.stage_unstar);
      }
    }
    return localView;
  }
}
