/*
 * Shared constants: navigation indices 0 to 4, a debug flag, a log tag, the names of the three
 * SharedPreferences files that JiawuService reads, and a people count.
 */
package com.dalbetix.jiawu.common.util;

public class Contants {

	public final static boolean DEBUG = false;
	
	public final static int NAV_ROTATE = 0;
	public final static int NAV_DICE = 1;
	public final static int NAV_COMPASS = 2;
	public final static int NAV_DRAWBAR = 3;
	public final static int NAV_SHARE = 4;
	public final static String TAG = "yaku.jiawu";
	
	public final static String SPREFERENCE_JIAWU_NAME = "jiawu_all_name";
	public final static String SPREFERENCE_ADDED_JIAWU = "jiawu_added_name";
	public final static String SPREFERENCE_PEOPLE = "jiawu_people";
	
	public final static int PEOPLE_COUNTS=10;
	
}
