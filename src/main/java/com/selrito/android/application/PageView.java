/*
 * Wraps one page View that is shown or hidden, and subclasses supply settingTopNavigator, which
 * runs on each visible() and init() so the top bar matches the page.
 */
package com.selrito.android.application;

import android.view.View;

public abstract class PageView {

	protected View page;

	public PageView(View view) {
		this.page = view;
	}

	public void gone() {
		page.setVisibility(View.GONE);
	}

	public void visible() {
		this.settingTopNavigator();
		page.setVisibility(View.VISIBLE);
	}

	public void destroy() {
		this.page = null;
	}

	public View getView() {
		return this.page;
	}
	
	protected abstract void settingTopNavigator();

	public void init(String... params){
		this.settingTopNavigator();
	}

}
