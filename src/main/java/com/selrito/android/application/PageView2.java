/*
 * Shows or hides one page View; each visible() redraws the top navigator and then the page body
 * before showing it, and init ignores its params and just calls visible.
 */
package com.selrito.android.application;

import android.view.View;

public abstract class PageView2 {

	protected View page;

	public PageView2(View view) {
		this.page = view;
	}

	public void gone() {
		page.setVisibility(View.GONE);
	}

	public void visible() {
		this.drawTopNavigator();
		this.drawPage();
		page.setVisibility(View.VISIBLE);
	}

	public void destroy() {
		this.page = null;
	}

	public View getView() {
		return this.page;
	}
	
	protected abstract void drawTopNavigator();
	
	public abstract void drawPage();
	
	public void init(String... params){
		this.visible();
	}

}
