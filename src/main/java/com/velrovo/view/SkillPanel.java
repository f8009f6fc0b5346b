/*
 * Builds the skill shop screen as absolutely positioned children: the background, a 7-column grid
 * filled by SkillAdapter, a divider, boxes for the held and required diamonds, the max-level text
 * and the buy button. Skill names and descriptions are read into rows indexed by skill type, 0 to
 * 7. The selection fields skillType, skillLevel and selectedSlot, together with the text and
 * button fields, form the state shared with SkillBuyListener. That listener reads the selection
 * and writes the results back into this panel. Because diamondText is static, the listener updates
 * the diamond count through the class, and each new panel replaces it.
 */
package com.velrovo.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.control.system.WS_ImageButton;

//点将主布局视图
public final class SkillPanel extends AbsoluteLayout implements View.OnClickListener {
	
	
	/**
	 * 文字
	 */
	TextView titleText,statusText,levelText,maxLevelText;
	/**
	 * Only stored here. Nothing in this class reads it.
	 */
	public int selectedIndex = 0;
	/**
	 * The scale is captured once, when the panel is constructed.
	 */
	public float scale = TribeTDActivity.overlayScale;
	   /**
	    * Each constructor call replaces this with the panel's own text view, so it always points
	    * to the most recently built panel.
	    */
	   public static TextView diamondText;
	
	/**
	 * This is a copy of the activity's diamonds taken at construction. It does not follow later
	 * changes made directly on the activity.
	 */
	int diamonds = 0;		
//技能名称文字
	String[][] skillNames = new String[8][];
	//技能描述文字
	String[][] skillMessages = new String[8][];
	/**
	 * skillType must stay within 0–7 to index skillNames, skillMessages and the first dimension of
	 * skillPrices and getBoughtSkills().
	 */
	int skillType = 0;							//当前点将的类型
	/**
	 * Used as the second index into the price and bought-skill tables, and as the purchase
	 * prerequisite, so level n needs level n−1 to be bought.
	 */
	int skillLevel = 0;							//当前点将的等级
	/**
	 * This is an index into skillButtons, so it must be between 0 and 50.
	 */
	int selectedSlot = 0;						//当前点击的选择格
	//变灰过滤颜色标记矩阵
	public final float[] grayscaleMatrix=new float[]{0.308f,0.609f,0.082f,0,0,
		0.308f,0.609f,0.082f,0,0,
		0.308f,0.609f,0.082f,0,0,
		0,0,0,1,0};
	/**
	 * The colour matrix doubles each of red, green and blue and then adds 2, keeping alpha. For
	 * example, red 100 becomes 202 and red 200 is capped at 255.
	 */
	protected static final float[] brightenMatrix = {2, 0, 0, 0, 2,
	    	0, 2, 0, 0, 2,
	    	0, 0, 2, 0, 2,
	    	0, 0, 0, 1, 0};
	/**
	 * The identity matrix leaves every colour unchanged. The buy listener applies it to undo an
	 * earlier filter on a tile.
	 */
	protected static final float[] identityMatrix = {1, 0, 0, 0, 0,
    	0, 1, 0, 0, 0,
    	0, 0, 1, 0, 0,
    	0, 0, 0, 1, 0};
	/**
	 * The array has 51 entries, the same as the number of slots in skillButtons.
	 */
	int[] iconIds = {
			R.drawable.soldier_tower00,
			R.drawable.fuhao,
			R.drawable.t11,R.drawable.t12,R.drawable.t13,R.drawable.t14,R.drawable.t15,
			R.drawable.arrow_tower_actor00,
			R.drawable.fuhao,
			R.drawable.t21,R.drawable.t22,R.drawable.t23,R.drawable.t24,R.drawable.t25,
			R.drawable.magic_tower00,
			R.drawable.fuhao,
			R.drawable.t31,R.drawable.t32,R.drawable.t33,R.drawable.t34,R.drawable.t35,
			R.drawable.gun_tower00,
			R.drawable.fuhao,
			R.drawable.t41,R.drawable.t42,R.drawable.t43,R.drawable.t44,R.drawable.t45,R.drawable.ps_skill_0,
			R.drawable.fuhao,
			R.drawable.t51,R.drawable.t52,R.drawable.t53,R.drawable.t54,R.drawable.t55,R.drawable.ps_skill_1,
			R.drawable.fuhao,
			R.drawable.t61,R.drawable.t62,R.drawable.t63,R.drawable.t64,R.drawable.t65,R.drawable.t7,
			R.drawable.fuhao,R.drawable.t71,R.drawable.t72,R.drawable.t73,R.drawable.t74,R.drawable.t75,R.drawable.t8,
			R.drawable.t9
	};
	WS_ImageButton[] skillButtons = new WS_ImageButton[51];
	int pageIndex = 0;
	int pageSize = 0;
	TribeTDActivity activity;
	/**
	 * 技能购买按钮
	 */
	WS_ImageButton buyButton;
//点将界面创立
	public SkillPanel(final TribeTDActivity activity) {
		super(activity);
		this.activity=activity;
		// This snapshot is also what the buy listener lowers on a type-7 or level-0 purchase.
		diamonds = activity.getDiamonds();
//读取塔的技能状态描述及描述文字
		skillNames[0] = getResources().getStringArray(R.array.arrow_psskill_name);
		skillNames[1] = getResources().getStringArray(R.array.soldier_psskill_name);
		skillNames[2] = getResources().getStringArray(R.array.magic_psskill_name);
		skillNames[3] = getResources().getStringArray(R.array.gun_psskill_name);
		skillNames[4] = getResources().getStringArray(R.array.meteor_psskill_name);
		skillNames[5] = getResources().getStringArray(R.array.reinforce_psskill_name);
		skillNames[6] = getResources().getStringArray(R.array.chaos_pskill_name);
		skillNames[7] = getResources().getStringArray(R.array.life_pskill_name);
	
		skillMessages[0] = getResources().getStringArray(R.array.arrow_psskill_message);
		skillMessages[1] = getResources().getStringArray(R.array.soldier_psskill_message);
		skillMessages[2] = getResources().getStringArray(R.array.magic_psskill_message);
		skillMessages[3] = getResources().getStringArray(R.array.gun_psskill_message);
		skillMessages[4] = getResources().getStringArray(R.array.meteor_psskill_message);
		skillMessages[5] = getResources().getStringArray(R.array.reinforce_psskill_message);
		skillMessages[6] = getResources().getStringArray(R.array.chaos_psskill_message);
		skillMessages[7] = getResources().getStringArray(R.array.life_psskill_message);
		
//添加底板背景图	
		ImageView bgView = new ImageView(activity);
		bgView.setBackgroundResource(R.drawable.ps_skill_bg);
		// The background fills the panel and sits at the origin.
		SkillLayoutParams bvlp = new SkillLayoutParams(this, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0f, 0f);
		bgView.setLayoutParams(bvlp);
		this.addView(bgView);
//绘制可购买区域
		GridView gridView = new GridView(activity);
		gridView.setNumColumns(7);
		gridView.setVerticalSpacing(0);
		// The grid takes 60% of the screen width. For example, an 800-pixel screen gives 480. Its
		// height is 300 units scaled by overlayScale.
		int w = (int) (TribeTDActivity.screenWidth * 0.6);
		int h = (int) (300 * TribeTDActivity.overlayScale);
		float x = 20 * TribeTDActivity.overlayScale;
		// Only x is scaled here, and y stays a fixed 100 at every scale.
		float y = 100f;
		SkillLayoutParams lp = (new SkillLayoutParams(this, w, h, x, y));		
		gridView.setLayoutParams(lp);
		gridView.setPadding(1, 1, 1, 1);
		SkillAdapter adapter=new SkillAdapter(this,activity);
		gridView.setAdapter(adapter);
		this.addView(gridView);
		
//添加分隔竖线                
		ImageView sxView = new ImageView(activity);
		sxView.setBackgroundResource(R.drawable.shuxian);
		h = (int) (300 * TribeTDActivity.overlayScale);
		// The divider sits at the grid's right edge, 0.6 of the screen width.
		x = (int) (TribeTDActivity.screenWidth * 0.6);
		y= 90f;
		SkillLayoutParams slp = new SkillLayoutParams(this, LayoutParams.WRAP_CONTENT, h, x, y);
		sxView.setLayoutParams(slp);
		this.addView(sxView);
//绘制所需宝石区域
		ImageView gsArea = new ImageView(activity);
		gsArea.setBackgroundResource(R.drawable.baoshikuang);
		w = (int) (100 * TribeTDActivity.overlayScale);
		h = (int) (50f * TribeTDActivity.overlayScale);
		// With an 800-pixel screen and overlayScale 1, this box starts at 480 + 130 = 610.
		x = (int) (TribeTDActivity.screenWidth * 0.6) + 130f * TribeTDActivity.overlayScale;
		y= 90f;
		SkillLayoutParams glp = new SkillLayoutParams(this, w, h, x, y);
		gsArea.setLayoutParams(glp );
		addView(gsArea);
		ImageView costGSArea = new ImageView(activity);
		costGSArea.setBackgroundResource(R.drawable.maikuang);
		w = (int) (200 * WS_Activity.overlayScale);
		h = (int) (100 * WS_Activity.overlayScale);
		x = (int) (TribeTDActivity.screenWidth * 0.6) + 40f * TribeTDActivity.overlayScale;
		y= 315f;
		SkillLayoutParams glp2 = new SkillLayoutParams(this, w, h, x, y);
		costGSArea.setLayoutParams(glp2);
		addView(costGSArea);
		ImageView gsIcon = new ImageView(activity);
		gsIcon.setBackgroundResource(R.drawable.baoshi);
		w = (int) (50f * WS_Activity.overlayScale);
		h = (int) (40 * WS_Activity.overlayScale);
		x = (int) (TribeTDActivity.screenWidth * 0.6) + 60f * TribeTDActivity.overlayScale;
		y= 320f;
		SkillLayoutParams gslp2 = new SkillLayoutParams(this, w, h, x, y);
		gsIcon.setLayoutParams(gslp2);
		addView(gsIcon);
//绘制购买按钮
		buyButton = new WS_ImageButton(activity);
		// The button sits 70 scaled units right of the divider, at a fixed y of 360.
		lp = (new SkillLayoutParams(this, (int) (150 * TribeTDActivity.overlayScale), (int) (50 * TribeTDActivity.overlayScale), (int) (TribeTDActivity.screenWidth * 0.6) + 70 * TribeTDActivity.overlayScale, 360f));
		buyButton.setLayoutParams(lp);
		buyButton.setBackgroundResource(R.drawable.buybutton);				
    	buyButton.setSoundManager(activity.getSoundManager());
    	// The button starts hidden, and the buy listener shown here only ever hides it.
    	buyButton.setVisibility(View.INVISIBLE);
		maxLevelText = new TextView(activity);
		maxLevelText.setTextColor(Color.WHITE);
		SkillLayoutParams ltlp = new SkillLayoutParams(this, (int) (100 * WS_Activity.overlayScale), (int) (50 * WS_Activity.overlayScale), (int) (TribeTDActivity.screenWidth * 0.6) + 130 * TribeTDActivity.overlayScale, 330f);
		maxLevelText.setLayoutParams(ltlp);
		maxLevelText.setTextSize(0, 20 * WS_Activity.overlayScale);
		maxLevelText.setText("");
		addView(maxLevelText);
		// The button is added after maxLevelText, so it is drawn above that text where the two
		// overlap.
		addView(buyButton);
		
//绘制所持宝石区域		
	    diamondText = new TextView(activity);
		diamondText.setTextColor(Color.WHITE);
		SkillLayoutParams dLayoutParams = new SkillLayoutParams(this, (int) (120 * WS_Activity.overlayScale), (int) (50f * WS_Activity.overlayScale), (int) (TribeTDActivity.screenWidth * 0.6) + 160f * TribeTDActivity.overlayScale, 100f);
        diamondText.setLayoutParams(dLayoutParams);
        diamondText.setTextSize(0, 20 * WS_Activity.overlayScale);
        diamondText.setText(activity.getDiamonds()+"");
        addView(diamondText);
		
     
		// The listener gets this panel, so it reads and writes the same selection and text fields.
		buyButton.setOnClickListener(new SkillBuyListener(this,activity));
	}
	@Override
	public final void onClick(View v) {
		
	}

}
