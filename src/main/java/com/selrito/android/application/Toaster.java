/*
 * Shows short toasts through one lazily created instance; init must store a Context first, since
 * toast passes that context to Toast.makeText.
 */
package com.selrito.android.application;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

	private Context context = null;

	private static Toaster instance = null;

	private Toaster(){
	}

	public static Toaster getInstance(){
		if(instance == null){
			instance = new Toaster();
		}
		return instance;
	}

	public void init(Context context){
		this.context = context;
	}

	//显示一条短提示
	public void toast(String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
