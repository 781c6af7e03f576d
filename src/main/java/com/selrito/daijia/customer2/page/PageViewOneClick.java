/*
 * One-tap booking page: tapping the button or shaking the phone orders a driver at the user's last
 * known location, asking for confirmation first when openorder is above zero. init logs in
 * automatically from stored credentials if the controller reports no login, fills the phone,
 * location and open-order rows, wires the buttons and builds the shake detector. visible registers
 * the detector and refreshes the rows; gone and destroy unregister it. openorder is updated from
 * outside through setOpenorder and plus1Openorder.
 */
package com.selrito.daijia.customer2.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.android.application.ShakeDetector;
import com.selrito.android.application.ShakeDetector.OnShakeListener;
import com.selrito.android.application.Toaster;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskLogin;
import com.selrito.daijia.customer2.task.TaskOneClickOrder;

public class PageViewOneClick extends PageView {
	private SensorManager         mSensorManager;
	private Sensor                mAccelerometer;
	private ShakeDetector         mShakeDetector;
	/**
	 * Count of open orders shown in the top banner; any value above zero makes the order button
	 * ask for confirmation.
	 */
	private int                   openorder    = 0;
	/**
	 * True only while the confirmation dialog is open; both dialog buttons reset it.
	 */
	private boolean               showRaiseOrder = false;  // 防止重复提交一键订单
	
	/**
	 * Field initialisers run after super(page) returns, so page is already usable here.
	 */
	private View                  line_top_message = page.findViewById(R.id.linear_oneclick_topmessage);
	private TextView              text_top_message_2 = (TextView) page.findViewById(R.id.text_oneclick_topmessage_2);	

	private ViewControler vControler = ViewControler.getInstance();
	
	
	public PageViewOneClick(View page) {
		super(page);
	}

	@Override
	public void init(String... params) {
		JujuPreference jPref = JujuPreference.getInstance();
		String phone_num = jPref.getString("PHONE_NUM", "");
		String password = jPref.getString("PASSWORD", "");

		showOpenOrder();
		showPhonenum();

		if (!vControler.isLogin()) {
			// Auto-login needs both stored values non-empty; otherwise the page stays logged out
			// until the user logs in.
			if (!TextUtils.isEmpty(phone_num) && !TextUtils.isEmpty(password)) {
				TaskLogin task = new TaskLogin(HandlerCustomer2.getInstance(), true);
				task.execute(new String[] {phone_num, password});
			}
		}
		
		String location = null;
		try {
			// With no last known location this chain throws NullPointerException; catching it
			// leaves location null, and drawLocation then hides the row.
			location = vControler.getLastKnownLocation().getAddrStr();
		} catch (NullPointerException e) {
		}
		drawLocation(location);	
		
		page.findViewById(R.id.btn_oneclick_goto).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {	    		
				vControler.gotoPage(R.layout.page_menu);
			}	
		});

		page.findViewById(R.id.btn_oneclick).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// While the confirmation dialog is open, further taps and shake-triggered clicks
				// are ignored.
				if (!showRaiseOrder) {
			    	if (openorder > 0) {
			    		AlertDialog.Builder builder = new AlertDialog.Builder(vControler.getMainActivity());
			    		builder.setTitle("订单确认").setMessage("您已有预订代驾服务，确定要再预订一次吗?");
			             
			    		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int id) {
			    				dialog.dismiss();
			    				raiseOneClickOrder();
			    				showRaiseOrder = false;
			    			}
			    		});
			    		
			    		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int id) {
			    				dialog.dismiss();
			    				showRaiseOrder = false;
			    			}
			    		});
			    		
			    		AlertDialog dlg = builder.create();
			    		dlg.show();
			    		
			    		// Set after show so clicks arriving while the dialog is open fall through
			    		// the guard above.
			    		showRaiseOrder = true;
					} else {
						raiseOneClickOrder();
					}
				}
		    } 
		});
		
		page.findViewById(R.id.btn_oneclick_call).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(vControler.getMainActivity());
			    builder.setTitle("致电星河出行").setMessage("您要致电星河出行吗?");
			             
			    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						vControler.callCCLH();
					}
				});
			    
			    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			    
			    AlertDialog dlg = builder.create();
			    dlg.show();
			}
		});

		super.init();
		
		// The detector is only built here; it is registered in visible and unregistered in gone,
		// so shakes count only while the page is shown.
		mSensorManager = (SensorManager) vControler.getMainActivity().getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mShakeDetector = new ShakeDetector();
		mShakeDetector.setOnShakeListener(new OnShakeListener() {			
			@Override
			public void onShake(int count) {
				Vibrator myVibrator = (Vibrator) vControler.getMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
				myVibrator.vibrate(300);
				// A shake vibrates for 300 ms and then follows the same path as a button tap,
				// including the confirmation dialog and duplicate guard.
				page.findViewById(R.id.btn_oneclick).performClick();
			}
		});
	}
	
	/**
	 * With openorder 3 the banner reads "3"; at zero or below the whole banner row is hidden.
	 */
	private void showOpenOrder() {
		if (openorder > 0) {
			text_top_message_2.setText(Integer.toString(openorder));
			line_top_message.setVisibility(View.VISIBLE);
		} else {
			line_top_message.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the stored phone each time, so a login that saved a number shows up on the next
	 * visible call.
	 */
	private void showPhonenum() {
		JujuPreference jPref = JujuPreference.getInstance();
		String phone = jPref.getString("PHONE_NUM", "");
		View line = page.findViewById(R.id.linear_oneclick_phone);
		if (!TextUtils.isEmpty(phone)) {
			((TextView) page.findViewById(R.id.text_oneclick_phone)).setText(phone);	
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}	
	}
	
	public void drawLocation(String location) {
		View line = page.findViewById(R.id.linear_oneclick_location);
		if (!TextUtils.isEmpty(location)) {
			((TextView) page.findViewById(R.id.text_oneclick_location)).setText(location);
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}				
	}
	
	@Override
	protected void settingTopNavigator() {
		// Hides the navigator only when this page is actually the top page.
		if (vControler.getTopPage() instanceof PageViewOneClick) {
			TopNavigator topnavigator = vControler.getTopNavigator();
			topnavigator.BackVisible(View.GONE);
			topnavigator.setTitle("一键定代驾");
			topnavigator.gone();
		}
	}

	@Override
	public void visible() {
		super.visible();
		mSensorManager.registerListener(mShakeDetector, mAccelerometer,	SensorManager.SENSOR_DELAY_UI);
		showOpenOrder();
		showPhonenum();
		
		String location = null;
		try {
			location = vControler.getLastKnownLocation().getAddrStr();
		} catch (NullPointerException e) {
		}
		drawLocation(location);
	}

	@Override
	public void gone() {
		// Unregistering before super.gone stops shakes from clicking a hidden page.
		mSensorManager.unregisterListener(mShakeDetector);
		super.gone();
	}

	@Override
	public void destroy() {
		mSensorManager.unregisterListener(mShakeDetector);
		super.destroy();
	}

	
	/**
	 * Without a stored phone number it opens the login page; without a last known location it only
	 * shows a toast; otherwise it runs TaskOneClickOrder with, in this order, a fixed value, the
	 * address, longitude, latitude and phone, all as strings.
	 */
	private void raiseOneClickOrder() {
		JujuPreference jPref = JujuPreference.getInstance();
		String phone_num = jPref.getString("PHONE_NUM", "");
		if (TextUtils.isEmpty(phone_num)) {
			vControler.gotoPage(R.layout.page_login);
		} else {
			BDLocation location = vControler.getLastKnownLocation();
			if (location == null) {
				Toaster.getInstance().toast("尚未定位成功，请稍等一会再试。");
			} else {
				TaskOneClickOrder task = new TaskOneClickOrder(HandlerCustomer2.getInstance(), new ProgressDialog(ViewControler.getInstance().getMainActivity()));
				// Coordinates are sent as decimal text, for example Double.toString(116.404) gives
				// "116.404".
				task.execute(new String[] {"1157", location.getAddrStr(), Double.toString(location.getLongitude()), Double.toString(location.getLatitude()), phone_num});
			}
		}	
	}


	/**
	 * Redraws the banner at once so callers need no separate refresh.
	 */
	public void setOpenorder(int val) {
		openorder = val;
		showOpenOrder();
	}
	
	public void plus1Openorder() {
		openorder++;
		showOpenOrder();
	}

}
