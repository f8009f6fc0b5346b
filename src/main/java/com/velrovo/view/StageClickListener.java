package com.velrovo.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

/**
 * Handles taps on the stage grid. Stage 0 is always open; a later stage depends on
 * getStageStars() of the stage before it.
 */
final class StageClickListener
  implements AdapterView.OnItemClickListener
{
  final StageSelect host;
  private final TribeTDActivity activity;
  
  StageClickListener(StageSelect paramStageSelect, TribeTDActivity paramTribeTDActivity)
  {
    this.host = paramStageSelect;
    this.activity = paramTribeTDActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The click sound plays whether or not the stage is unlocked.
    this.activity.getSoundManager().play(0);
    // A stage unlocks once the previous one has at least two stars
    if (((paramInt == 0) || (this.activity.getStageStars()[(paramInt - 1)] >= 2)) || (paramInt == 0))
    {
      // The chosen stage index goes into the static field before the phase switch.
      TribeTDActivity.menuStage = paramInt;
      TribeTDActivity.instance.switchPhase(3, 4);
      return;
    }
    Toast.makeText(this.activity, "上一关达到三颗星才能解锁", 0).show();
  }
}
