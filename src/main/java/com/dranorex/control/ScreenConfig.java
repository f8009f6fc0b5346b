/*
 * Holds screen and design sizes copied from TDActivity's static fields when this class first
 * loads, so the final screen sizes keep whatever values were set by then; frameRate starts at 60.
 */
package com.dranorex.control;

import java.util.ArrayList;

/**
 * <p>monitor configuration</p>
 */
public final class ScreenConfig {
    /**
     * frame rate
     */
    public static int frameRate;
    public static final int screenWidth = TDActivity.getScreenWidth();
    public static final int screenHeight = TDActivity.getScreenHeight();
    public static int designWidth;
    public static int designHeight;
    private static ArrayList entries;

    static {
        frameRate = 60;
        designWidth = TDActivity.getDesignWidth();
        designHeight = TDActivity.getDesignHeight();
        entries = new ArrayList();
    }
}
