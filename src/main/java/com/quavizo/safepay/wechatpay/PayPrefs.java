/*
 * Static helpers over one private SharedPreferences file named by PREFS_NAME, used to hand order
 * data from PayActivity to WXPayEntryActivity. Writes use commit, so they complete synchronously
 * and return whether they were saved.
 */
package com.quavizo.safepay.wechatpay;

import android.content.Context;
import android.content.SharedPreferences;

public class PayPrefs {

	public static String PREFS_NAME = "Common_Config";

	public static boolean remove(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A missing key needs no write and counts as success.
		if (settings.contains(key)) {
			editor.remove(key);
			return editor.commit();
		} else {
			return true;
		}
	}
	
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}
	
	public static String getString(Context context, String key, String defaultValue) {
		return context
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}
	
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		return editor.commit();
	}

}
