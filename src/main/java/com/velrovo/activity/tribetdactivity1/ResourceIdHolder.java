/*
 * Holds a single resource id in a public static int array.
 */
package com.velrovo.activity.tribetdactivity1;

public final class ResourceIdHolder {
    public static final int[] resourceIds = {2130771968};
}
