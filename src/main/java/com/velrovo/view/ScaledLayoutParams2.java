/*
 * Layout parameters for StageSelect children: width -1 (MATCH_PARENT), the given pixel height, and
 * an x and y given in design units multiplied by overlayScale.
 */
package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class ScaledLayoutParams2
  extends AbsoluteLayout.LayoutParams
{
  final StageSelect host;
  
  public ScaledLayoutParams2(StageSelect paramStageSelect, int paramInt, float paramFloat1, float paramFloat2)
  {
    super(-1, paramInt, (int)(WS_Activity.overlayScale * paramFloat1), (int)(paramFloat2 * WS_Activity.overlayScale));
    this.host = paramStageSelect;
  }
}
