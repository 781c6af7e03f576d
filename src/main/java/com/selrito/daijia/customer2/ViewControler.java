/*
 * Keeps one app-wide stack of pages inside a single frame layout and switches screens by pushing
 * and popping them, so that only the top page is visible. init starts location updates and opens
 * the first page. After that, gotoPage builds pages by layout id, and back or pop2bottom tear them
 * down again. The instance also holds the top navigator, a few cached page references for getPage,
 * a login flag, a map manager and the last-location lookup.
 */
package com.selrito.daijia.customer2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.locate.LocListenerGPStestBD;
import com.selrito.daijia.customer2.page.PageViewAbout;
import com.selrito.daijia.customer2.page.PageViewCustomizing;
import com.selrito.daijia.customer2.page.PageViewHistory;
import com.selrito.daijia.customer2.page.PageViewLogin;
import com.selrito.daijia.customer2.page.PageViewMap;
import com.selrito.daijia.customer2.page.PageViewMenu;
import com.selrito.daijia.customer2.page.PageViewOneClick;
import com.selrito.daijia.customer2.page.PageViewOrderDetail;
import com.selrito.daijia.customer2.page.PageViewPrice;
import com.selrito.daijia.customer2.page.PageViewProtocol;
import com.selrito.daijia.customer2.page.PageViewRegister;
import com.selrito.daijia.customer2.page.PageViewSetting;
import com.selrito.daijia.customer2.page.PageViewWelcome;
import com.selrito.daijia.customer2.page.TopNavigator;
import com.selrito.location.baidu.LocationManager;

import java.util.Stack;

public class ViewControler extends com.selrito.android.application.ViewControler{	
	private static final String CCLH_400 = "4000000000";
	/**
	 * Lazily created by getInstance; the constructor is private, so this is the only instance.
	 */
	private static ViewControler instance; 	
	private Stack<PageView> pages; //页面栈
	private LocationManager locManager; //定位管理器
		
	/**
	 * Every page view is added to and removed from this container.
	 */
	private FrameLayout mainframe;
	/**
	 * Shared header view; it is never pushed onto the page stack.
	 */
	private PageView topnavigator;
	/**
	 * Cached pages returned by getPage; pagelogin is reset to null whenever a login page leaves
	 * the stack.
	 */
	private PageView pagelogin;
	private PageView pagehistory;
	private PageView pageoneclick;
	private PageView pagemap;
	private boolean isLogin = false;
	
    private BMapManager bdMapMan;
	
	private ViewControler(){	
		
	}
	
	public static ViewControler getInstance(){
		if (instance == null){
			instance = new ViewControler();			
		}		
		return instance;
	}
	
	/**
	 * 对象初始化
	 * @param mainActivity 应用的主Activity，用来实例化各Page
	 */
	@Override
	public void init(Activity mainActivity) {
		// Runs first because the steps below read the inherited mainActivity and context.
		super.init(mainActivity);
		
		pages = new Stack<PageView>();//初始化页面栈
		
		topnavigator = new TopNavigator(mainActivity.findViewById(R.id.topnavigator));
		
		mainframe = (FrameLayout)mainActivity.findViewById(R.id.mainframe);
		
		//定位器初始化
		locManager = LocationManager.getInstance();
		locManager.init(context);
		locManager.initClientOption("bd09ll", 10000);
		locManager.registerLocationListener(new LocListenerGPStestBD());
		
		locManager.start();
		
		JujuPreference jPref = JujuPreference.getInstance(); 
		// The flag defaults to true, so the first run shows the welcome page and stores false;
		// every later run opens the one-click page instead.
		if (jPref.getBoolean("FIRST_LOGIN_PER_VERSION", true))
		{
			gotoPage(R.layout.page_welcome);
			jPref.putBoolean("FIRST_LOGIN_PER_VERSION", false);
		}
		else
			gotoPage(R.layout.page_oneclickorder);
	}
	
	/** 停止定位并注销登录状态 */
	public void clear()
	{
		if (locManager != null) {
			locManager.unRegisterLocationListener();
			locManager.stop();
			locManager = null;
		}
		login(false);
	}
	
	/** 不生成游离的page加入stack，而是生成page并且将其压入栈中。*/
	protected void loadPage(int layoutid, String... params){
		// layoutid must match one of the cases below; otherwise page stays null and the lines
		// after the switch fail on it.
		PageView page = null;
		//加载各页面,并且将上一个page设置为不可见
		switch(layoutid)
		{
		case R.layout.page_about:
			page = new PageViewAbout(View.inflate(mainActivity, layoutid, null));break;
		case R.layout.page_history:
			page = new PageViewHistory(View.inflate(context, layoutid, null));pagehistory = page;break;
		case R.layout.page_login:
			page = new PageViewLogin(View.inflate(mainActivity, layoutid, null));pagelogin= page; break;
		case R.layout.page_map:
			page = new PageViewMap(mainActivity.getLayoutInflater().inflate(layoutid,null));pagemap = page;break;
		case R.layout.page_menu:
			page = new PageViewMenu(View.inflate(context, layoutid, null)); break;
		case R.layout.page_oneclickorder:
			// Opening the one-click page first empties the whole stack, destroying each page, so
			// it always becomes the single bottom page.
			while (pages.size() > 0) {
				PageView wpage = pages.pop();
				wpage.gone();
				mainframe.removeView(wpage.getView());
				if (wpage instanceof PageViewLogin)
					pagelogin = null;
				wpage.destroy();
			}
			page = new PageViewOneClick(View.inflate(context, layoutid, null));
			pageoneclick = page;
			break;
		case R.layout.page_orderdetail:
			page = new PageViewOrderDetail(View.inflate(context, layoutid, null)); break;
		case R.layout.page_customizing:
			page = new PageViewCustomizing(mainActivity.getLayoutInflater().inflate(layoutid,null)); break;
		case R.layout.page_register:
			page = new PageViewRegister(View.inflate(context, layoutid, null)); break;
		case R.layout.page_setting:
			page = new PageViewSetting(View.inflate(context, layoutid, null)); break;
		case R.layout.page_price:
			page = new PageViewPrice(View.inflate(context, layoutid, null)); break;
		case R.layout.page_protocol:
			page = new PageViewProtocol(View.inflate(context, layoutid, null));break;
		case R.layout.page_welcome:
			page = new PageViewWelcome(View.inflate(context, layoutid, null));break;
		}
		
		// Hides the old top page rather than removing it, so back can show it again.
		if (pages.size() > 0)
			pages.peek().gone();
		pages.push(page);
		mainframe.addView(page.getView());
		// init receives the params only after the view is attached to the frame.
		page.init(params);
		page.visible();
	}
	
	/**
	 * 外部操作：加载并且跳转到指定页面
	 * @param layoutid 页面的layout id
	 */
	public void gotoPage(int layoutid, String...params)
	{
		loadPage(layoutid, params);		
	}
	
	/**
	 * 回退一个页面
	 */
	public void back()
	{
		// Each popped page is removed from the frame and destroyed; step must be smaller than the
		// stack size, or pop or peek throws.
		back(1);
	}
	
	/**
	 * 回退n个页面
	 * @param step 回退的页面数
	 */
	public void back(int step)
	{
		// Example: with [oneclick, map, login], back(2) pops login (clearing pagelogin) and map,
		// then shows oneclick.
		for(int i=0; i<step;++i){
			//销毁栈顶页面
			PageView cPage = pages.pop();
			mainframe.removeView(cPage.getView());
			
			if (cPage instanceof PageViewLogin)
				pagelogin = null;//将登陆界面清除，下次进入需要从新初始化一遍
			
			cPage.destroy();
		}
		//将新的栈顶页面设置为可见
		pages.peek().visible();
	}
	
	/**
	 * 获取顶部导航器
	 * @return 顶部导航器对象
	 */
	public TopNavigator getTopNavigator()
	{
		return (TopNavigator)topnavigator;
	}
	
	/**
	 * 获取当前页面,即栈顶页
	 * @return 栈顶的页面
	 */
	public PageView getTopPage()
	{
		return pages.peek();
	}
	
	/**
	 * With a stack of three pages this calls back(2) and keeps only the bottom page; an empty
	 * stack makes the final peek throw.
	 */
	public void pop2bottom(){
		int pagecount = pages.size();
		back(pagecount-1);
	}
	
	/**
	 * Returns only the cached page for these four layouts, and null for any other id or a page
	 * that was never loaded.
	 */
	public PageView getPage(int layoutid)
	{
		PageView page = null;
		switch (layoutid)
		{
		case R.layout.page_oneclickorder:
			page = pageoneclick;
			break;
		case R.layout.page_history:
			page = pagehistory;
			break;
		case R.layout.page_login:
			page = pagelogin;
			break;
		case R.layout.page_map:
			page = pagemap;
			break;
			default: 
		}

		return page;
	}
	
	public boolean isLogin(){
		return isLogin;
	}
	
	public void login(boolean isLogin)
	{
		this.isLogin = isLogin;
	}
		
	public BDLocation getLastKnownLocation()
	{
		// Only the results 0 and 6 return the manager's last location; any other result gives
		// null. Calling this after clear fails because locManager is null by then.
		int res = locManager.requestLocation();
		if ( res==0 || res == 6)
			return locManager.getLastKnownLocation();
		return null;
	}
	
	public BMapManager getBdMapMan() {
		return bdMapMan;
	}

	public void setBdMapMan(BMapManager bdMapMan) {
		this.bdMapMan = bdMapMan;
	}
	
	public void callCCLH(){
		// ACTION_CALL dials the fixed CCLH_400 number directly instead of opening the dialer, so
		// the app needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ CCLH_400));
		mainActivity.startActivity(intent);
	}
}
