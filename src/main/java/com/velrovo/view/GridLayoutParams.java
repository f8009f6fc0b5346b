/*
 * Absolute-layout parameters for the shop grid. They use the given width, a height of 350 and a
 * position of (0, 90), with the height and position scaled by overlayScale.
 */
package com.velrovo.view;

import android.widget.AbsoluteLayout;

import com.velrovo.control.system.WS_Activity;

final class GridLayoutParams
  extends AbsoluteLayout.LayoutParams
{
  final PropShopLayout host;
  
  public GridLayoutParams(PropShopLayout paramPropShopLayout, int paramInt)
  {
    super(paramInt, (int)(350.0F * WS_Activity.overlayScale), (int)(0.0F * WS_Activity.overlayScale), (int)(90.0F * WS_Activity.overlayScale));
    this.host = paramPropShopLayout;
  }
}
