/*
 * Shop screen: an absolute layout holding one three-column grid of prop cells from PropAdapter.
 * Buy taps store the chosen index here through setSelectedIndex. Back leaves for the battle map
 * view.
 */
package com.velrovo.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.GridView;

import com.velrovo.activity.tribetdactivity1.TribeTDActivity;

public final class PropShopLayout
  extends AbsoluteLayout
  implements View.OnClickListener
{
  TribeTDActivity activity;
  /**
   * Index of the item whose buy button was tapped last. It is 0 until the first tap.
   */
  int selectedIndex = 0;
  
  public PropShopLayout(TribeTDActivity paramTribeTDActivity)
  {
    super(paramTribeTDActivity);
    this.activity = paramTribeTDActivity;
    GridView gridView = new GridView(paramTribeTDActivity);
    // The grid spans the full screen width; GridLayoutParams supplies its scaled height and its y
    // offset of 90.
    gridView.setLayoutParams(new GridLayoutParams(this, TribeTDActivity.screenWidth));
    // Spacing and padding are raw pixels and are not multiplied by overlayScale.
    gridView.setVerticalSpacing(50);
    gridView.setNumColumns(3);
    gridView.setPadding(10, 0, 10, 0);
    gridView.setAdapter(new PropAdapter(this));
    addView(gridView);
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    }
  }
  
  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back switches phase with (16, 8) and shows mBattleMapView, and the event still goes to
    // super.
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      this.activity.switchPhase(16, 8);
      this.activity.setContentView(this.activity.mBattleMapView);
      this.activity.getQuickStartStage();
      this.activity.getLastOpenStage();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  /**
   * Called by BuyClickListener just before it starts billing for the same position.
   */
  public final void setSelectedIndex(int paramInt)
  {
    this.selectedIndex = paramInt;
  }
}
