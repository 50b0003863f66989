package com.sellatec.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppInfoUtils2 {

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	/**
	 * Screen height in pixels.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.heightPixels;
	}
}
