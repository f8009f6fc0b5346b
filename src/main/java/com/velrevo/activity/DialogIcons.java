/*
 * Holds two icon resource ids; VelrovoControl shows dialogIcon on its exit dialog.
 */
package com.velrevo.activity;

public final class DialogIcons {
    /**
     * tip icon
     */
    public static int dialogIcon = 2130837504;
    public static int fallbackIcon = 2130837505;
}
