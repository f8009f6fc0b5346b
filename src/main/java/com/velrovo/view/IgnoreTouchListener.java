package com.velrovo.view;

import android.view.MotionEvent;
import android.view.View;

final class IgnoreTouchListener
  implements View.OnTouchListener
{
  final HostView owner;
  
  IgnoreTouchListener(HostView paramHostView)
  {
    this.owner = paramHostView;
  }
  
  /**
   * Returning false leaves the touch unconsumed, so the view's normal touch handling still runs.
   */
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return false;
  }
}
