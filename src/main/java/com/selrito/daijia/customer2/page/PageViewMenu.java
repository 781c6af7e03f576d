/*
 * Main menu page that sends each of its five buttons to a target page through the shared view
 * controller, and redirects to the login page whenever it becomes visible without a logged-in
 * user. The constructor looks up the buttons once, init attaches their click handlers, and visible
 * repeats the login check each time the page is shown.
 */
package com.selrito.daijia.customer2.page;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;

public class PageViewMenu extends PageView {
	private ViewControler vControler = ViewControler.getInstance();
	private Button        btn_booking;
	private Button        btn_history;
	private Button        btn_setting;
	private Button        btn_about;
	private ImageButton   btn_map;

	
	public PageViewMenu(View page) {
		super(page);
		btn_booking = (Button)page.findViewById(R.id.btn_menu_booking);
		btn_history = (Button)page.findViewById(R.id.btn_menu_history);
		btn_setting = (Button)page.findViewById(R.id.btn_menu_setting);
		btn_about   = (Button)page.findViewById(R.id.btn_menu_about);
		btn_map     = (ImageButton)page.findViewById(R.id.btn_menu_map);
	}

	@Override
	public void init(String... params) {
		super.init();		
		
		// Each handler passes a layout resource id to gotoPage, which is how the controller
		// identifies the page to open.
		btn_booking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vControler.gotoPage(R.layout.page_customizing);
			}
		});

		btn_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vControler.gotoPage(R.layout.page_history);
			}
		});
		
		btn_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vControler.gotoPage(R.layout.page_setting);
			}
		});
		
		btn_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vControler.gotoPage(R.layout.page_about);
			}
		});
		
		btn_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vControler.gotoPage(R.layout.page_map);
			}
		});
	}

	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = vControler.getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("星河出行");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}

	
	@Override
	public void visible() {
		super.visible();
		
		// Runs on every visible call, so a logout while the menu is in the back stack is caught
		// when it returns to view.
		if (!vControler.isLogin()) {
			// The extra argument "2" is forwarded unchanged to the login page as its parameter.
			vControler.gotoPage(R.layout.page_login, "2");
		}
	}

}
