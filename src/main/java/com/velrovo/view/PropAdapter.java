/*
 * Supplies six prop cells to the shop grid from string arrays loaded once in the constructor.
 * getView inflates a cell, sizes it from the screen width and overlayScale, and fills in the title
 * and message. It also wires the cell's buy button to a BuyClickListener that carries the cell
 * position.
 */
package com.velrovo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;

final class PropAdapter
  extends BaseAdapter
{
  /**
   * The owning shop layout. Cells use it to reach the activity, and BuyClickListener uses it to
   * record the selection.
   */
  final PropShopLayout parent;
  int[] icons;
  String[] itemMessages;
  String[] itemTitles;
  String[] questions;
  String[] titles;
  
  PropAdapter(PropShopLayout paramPropShopLayout)
  {
    this.parent = paramPropShopLayout;
    this.titles = paramPropShopLayout.getResources().getStringArray(R.array.prop_titles);
    this.questions = paramPropShopLayout.getResources().getStringArray(R.array.exchage_question);
    // Loaded from the same prop_titles array as titles; getView reads this copy.
    this.itemTitles = paramPropShopLayout.getResources().getStringArray(R.array.prop_titles);
    this.itemMessages = paramPropShopLayout.getResources().getStringArray(R.array.prop_messages);
    // A single icon entry. getView does not read it.
    this.icons = new int[] { R.drawable.prop_icon };
  }
  
  @Override
  public final int getCount()
  {
    // The count is fixed, so itemTitles and itemMessages need at least six entries or getView
    // indexes past their ends.
    return 6;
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
    // A new cell is inflated on every call; the recycled paramView is not reused.
    View localView = ((LayoutInflater)this.parent.activity.getSystemService("layout_inflater")).inflate(R.layout.prop_item_layout, null);
    // For example, screenWidth 850 gives (850 - 50) / 4 = 200 px wide, and overlayScale 1.5 gives
    // 225 px tall.
    localView.setLayoutParams(new AbsListView.LayoutParams((TribeTDActivity.screenWidth - 50) / 4, (int)(150.0F * WS_Activity.overlayScale)));
    TextView localTextView = (TextView)localView.findViewById(R.id.title);
    localTextView.setText(this.itemTitles[paramInt]);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text size is raw pixels scaled by overlayScale.
    localTextView.setTextSize(0, 15.0F * WS_Activity.overlayScale);
    localTextView = (TextView)localView.findViewById(R.id.message);
    localTextView.setText(this.itemMessages[paramInt]);
    localTextView.setTextSize(0, 15.0F * WS_Activity.overlayScale);
    Button buyButton = (Button)localView.findViewById(R.id.buyButton);
    buyButton.setWidth((int)(WS_Activity.overlayScale * 60.0F));
    buyButton.setTextSize(0, WS_Activity.overlayScale * 20.0F);
    // Each button gets its own listener bound to this position, which becomes the selected index
    // and billing argument when tapped.
    buyButton.setOnClickListener(new BuyClickListener(this, paramInt));
    return localView;
  }
}
