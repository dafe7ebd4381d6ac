/*
 * Stores status flags and info strings in a private SharedPreferences file named check_util, keyed
 * by the constants below. The file is opened lazily on first use through SDKControler's context
 * and cached in sp, so that context must exist before any get or put. Writes use commit, which
 * saves synchronously and returns whether the write succeeded.
 */
package com.obvadex.union.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvadex.union.inner.SDKControler;

public class VerifyUtil
{
	private static SharedPreferences sp;
	
	/**
	 * Preference keys. The stems of the *_STATUS keys match the eg_tv_*_status view ids in Rx.id.
	 */
	public static final String CREATE_STATUS = "create_status";
	public static final String START_STATUS = "start_status";
	public static final String RESUME_STATUS = "resume_status";
	public static final String PAUSE_STATUS = "pause_status";
	public static final String STOP_STATUS = "stop_status";
	public static final String DESTROY_STATUS = "destroy_status";
	public static final String RESTART_STATUS = "restart_status";
	public static final String NEW_INTENT_STATUS = "new_intent_status";
	public static final String BACK_PRESSED_STATUS = "back_pressed_status";
	public static final String A_RESULT_STATUS = "a_result_status";
	public static final String P_RESULT_STATUS = "p_result_status";
	public static final String LOGIN_STATUS = "login_status";
	public static final String LOGOUT_STATUS = "logout_status";
	public static final String EXIT_STATUS = "exit_status";
	
	public static final String EXIT_ROLE_INFO = "exit_role_info";
	public static final String ROLE_CREATE_STATUS = "role_create_status";
	public static final String ROLE_ENTER_STATUS = "role_enter_status";
	public static final String ROLE_CHANGE_STATUS = "role_change_status";
	public static final String ROLE_INFO_CREATE = "role_info_create";
	public static final String ROLE_INFO_ENTER = "role_info_enter";
	public static final String ROLE_INFO_CHANGE = "role_info_change";
	public static final String PAY_STATUS = "pay_status";
	public static final String PAY_INFO = "pay_info";
	
	/**
	 * Keeps the first instance it opens, so later calls reuse it even if SDKControler's context
	 * changes.
	 */
	private static SharedPreferences getSharedPreferences() 
	{
		if(sp == null)
			sp = SDKControler.getContext().getSharedPreferences("check_util", Context.MODE_PRIVATE);
		return sp;
	}
	
	public static String getString(String key, String defValue) 
	{
		// Returns defValue when the key is absent. A key stored under another type makes getString
		// throw ClassCastException.
		return getSharedPreferences().getString(key, defValue);
	}
	
	public static boolean getBoolean(String key, boolean defValue) 
	{
		return getSharedPreferences().getBoolean(key, defValue);
	}
	
	public static boolean putBoolean(String key, boolean value) 
	{
		// commit blocks until the data is written and returns false if the write failed; the same
		// holds for putString.
		return getSharedPreferences().edit().putBoolean(key, value).commit();
	}
	
	public static boolean putString(String key, String value) 
	{
		return getSharedPreferences().edit().putString(key, value).commit();
	}
}
