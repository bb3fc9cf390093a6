/*
 * Holds one shared constant, the name of the stats shared preferences.
 */
package com.obvizo.v2;

public class CommonConstants {
	public static final String STAT_SHARED_PREFERENCES = "stats";
}
