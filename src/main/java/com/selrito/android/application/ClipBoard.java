/*
 * Copies text to the system clipboard through one shared instance, which gets the clipboard
 * service from the Activity passed to init, so init must run before any copy.
 */
package com.selrito.android.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

public class ClipBoard {
	
	private Activity mainActivity = null;
	
	private static ClipBoard instance = null;
	
	private ClipBoard(){	
	}
	
	/**
	 * Creates the instance lazily on first call, and every later call returns that same object.
	 */
	public static ClipBoard getInstance(){
		if(instance == null){
			instance = new ClipBoard();
		}
		return instance;
	}
	
	public void init(Activity activity){
		this.mainActivity = activity;	
	}
	
	
	
	//拷贝内容到剪贴板
	@SuppressLint("NewApi")
	public void copyToClip(String label, String text) {
		// Below API 11 only the legacy text clipboard exists, so the label is dropped and only the
		// text is stored.
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mainActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mainActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label, text);
			clipboard.setPrimaryClip(clip);
		}
	}
	
	//拷贝内容到剪贴板
		public void copyToClip(String text) {
			// Uses a fixed label for callers that have none of their own.
			copyToClip("sampleapp clip", text);
		}
}
