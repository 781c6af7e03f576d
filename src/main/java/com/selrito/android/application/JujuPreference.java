/*
 * Reads and writes app settings in the private SharedPreferences file named juju through one
 * lazily created instance. Each put commits synchronously, so the value is stored by the time the
 * call returns.
 */
package com.selrito.android.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地设置, 存放在一个SharedPreferences文件中; init须在任何页面读取之前调用。
 */
public class JujuPreference {

	/**
	 * Set only by init; a get or put before init throws NullPointerException.
	 */
	private SharedPreferences pref = null;

	private static JujuPreference instance = null;

	private JujuPreference(){
	}

	public static JujuPreference getInstance(){
		if(instance == null){
			instance = new JujuPreference();
		}
		return instance;
	}

	public void init(Context context){
		this.pref = context.getSharedPreferences("juju", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue){
		return pref.getString(key, defValue);
	}

	public void putString(String key, String value){
		// commit blocks until the write finishes, and its boolean result is discarded, so a failed
		// write goes unnoticed here.
		pref.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue){
		return pref.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value){
		pref.edit().putBoolean(key, value).commit();
	}

	public float getFloat(String key, float defValue){
		return pref.getFloat(key, defValue);
	}

	public void putFloat(String key, float value){
		pref.edit().putFloat(key, value).commit();
	}
}
