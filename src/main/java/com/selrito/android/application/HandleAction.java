/*
 * Base for callbacks that get a result string through handle; subclasses set toastText and call
 * toast, which shows it through Toaster only while isToast stays true, its default.
 */
package com.selrito.android.application;

public abstract class HandleAction {
	
	protected boolean isToast = true;
	protected String toastText;
	
	protected String status;
	
	protected ViewControler vControler;
	
	public HandleAction(){}
	
	
	public HandleAction(ViewControler vControler){
		this.vControler = vControler;
	}
	
	public abstract void handle(String resultValue);
	
	protected void toast(){
		if(isToast)
		Toaster.getInstance().toast(toastText);
	}
}
