/*
 * Holds the main Activity and its application context; init must be called before subclasses use
 * either field, since both start null.
 */
package com.selrito.android.application;

import android.app.Activity;
import android.content.Context;

public class ViewControler {
	
	protected Activity mainActivity;
	protected Context context;
	
	protected ViewControler(){}
	
	public void init(Activity mainActivity){
		this.mainActivity = mainActivity;
		this.context = mainActivity.getApplicationContext();
	}
	
	public Activity getMainActivity(){
		return this.mainActivity;
	}
}
