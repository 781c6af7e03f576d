/*
 * Sets up the about page. Two share icons copy a client download link to the clipboard and show a
 * toast. Two buttons open the price and protocol pages through the shared ViewControler. The
 * override configures the shared top bar with a title and a back button.
 */
package com.selrito.daijia.customer2.page;

import android.view.View;

import com.selrito.android.application.ClipBoard;
import com.selrito.android.application.PageView;
import com.selrito.android.application.Toaster;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;

public class PageViewAbout extends PageView {

	public PageViewAbout(View page) {
		super(page);
	}

	private static final String URI_IOS = "URI_ISO";
	private static final String URI_ANDROID = "http://www.download.example/resource/androidApp/client.apk";
	
	@Override
	public void init(String... params) {
		super.init();
		
		page.findViewById(R.id.img_share_android).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is only copied, not opened, so the toast tells the user where it went.
				ClipBoard.getInstance().copyToClip(URI_ANDROID);
				Toaster.getInstance().toast("安卓手机客户端链接已复制到剪贴板");
			}
		});
		
		page.findViewById(R.id.img_share_ios).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipBoard.getInstance().copyToClip(URI_IOS);
				Toaster.getInstance().toast("iphone手机客户端链接已复制到剪贴板");
			}
		});
		
		page.findViewById(R.id.btn_about_price).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Pages are addressed by layout id, so this button and the one below differ only
				// in the layout they pass.
				ViewControler.getInstance().gotoPage(R.layout.page_price);				
			}
		});
		
		page.findViewById(R.id.btn_about_protocol).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ViewControler.getInstance().gotoPage(R.layout.page_protocol);				
			}
		});
		
	}

	@Override
	protected void settingTopNavigator() {
		// The navigator belongs to the controller and is shared by all pages, so each page sets
		// title and back visibility itself rather than relying on a previous page's state.
		TopNavigator topnavigator = ViewControler.getInstance().getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("关于代驾");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}
}
