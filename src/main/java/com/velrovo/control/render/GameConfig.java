/*
 * Exposes the frame timing and display sizes; the final screen sizes are copied from WS_Activity
 * only once, when this class is first initialised, so they hold whatever onCreate had set by then.
 */
package com.velrovo.control.render;

import com.velrovo.control.system.WS_Activity;

public final class GameConfig {
	/**
	 * This is the number of milliseconds slept per tick, read by each GameView at construction and
	 * by TowerCheckThread on every loop.
	 */
	public static int frameDelay=60;
	public static final int screenWidth=WS_Activity.getScreenWidth();
	public static final  int screenHeight=WS_Activity.getScreenHeight();
	public static int designWidth=WS_Activity.getDesignWidth();
	public static int designHeight=WS_Activity.getDesignHeight();	
	}
