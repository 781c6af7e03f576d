/*
 * Static terms-of-service page whose only added behaviour is setting the shared top navigator's
 * title and showing its title and back button.
 */
package com.selrito.daijia.customer2.page;

import android.view.View;

import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.ViewControler;

public class PageViewProtocol extends PageView {
	
	public PageViewProtocol(View page) {
		super(page);
	}

	@Override
	public void init(String... params) {
		super.init();
	}


	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = ViewControler.getInstance().getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("服务条款");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}

}
