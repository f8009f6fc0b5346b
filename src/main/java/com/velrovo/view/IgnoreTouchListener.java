/*
 * Touch listener that returns false for every event, so the touched view's own handling still
 * receives it.
 */
package com.velrovo.view;

import android.view.MotionEvent;
import android.view.View;

final class IgnoreTouchListener
  implements View.OnTouchListener
{
  final SkillScreen owner;
  
  IgnoreTouchListener(SkillScreen paramSkillScreen)
  {
    this.owner = paramSkillScreen;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
