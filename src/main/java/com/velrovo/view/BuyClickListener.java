/*
 * Handles a tap on one shop item's buy button. It records the item's position as the shop's
 * selected index, starts billing for that position and plays sound 0.
 */
package com.velrovo.view;

import android.view.View;

final class BuyClickListener
  implements View.OnClickListener
{
  final PropAdapter adapter;
  private final int position;
  
  BuyClickListener(PropAdapter paramPropAdapter, int paramInt)
  {
    this.adapter = paramPropAdapter;
    this.position = paramInt;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.adapter.parent.setSelectedIndex(this.position);
    this.adapter.parent.activity.doBilling(this.position);
    this.adapter.parent.activity.getSoundManager().play(0);
  }
}
