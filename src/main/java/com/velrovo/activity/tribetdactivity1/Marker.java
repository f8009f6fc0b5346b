/*
 * Empty final class with no members, so nothing in it runs.
 */
package com.velrovo.activity.tribetdactivity1;

public final class Marker {
}
