/*
 * Builds the booking form for a driver order. It prefills name, phone and pickup address from
 * stored preferences and the controller's last known location. The user picks a driver count from
 * a spinner and an order time through a date dialog followed by a time dialog. Booking gathers the
 * form into a TaskOnlineOrder. The chosen time lives in text_ordertime as either the word for
 * immediately or a minute count from now, and the booking handler reads it back from there.
 */
package com.selrito.daijia.customer2.page;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskOnlineOrder;

import java.util.Calendar;
import java.util.Locale;

public class PageViewCustomizing extends PageView {

	private ViewControler vControler = ViewControler.getInstance();
	/**
	 * These lookups are field initializers, which Java runs after super(page) returns, so they see
	 * the view handed to the base constructor.
	 */
	private TextView text_drivernum = (TextView) page
			.findViewById(R.id.text_customizing_drivernum);
	private TextView text_ordertime = (TextView) page
			.findViewById(R.id.text_customizing_ordertime);
	private TextView text_minutes = (TextView) page
			.findViewById(R.id.text_customizing_minutes_lab);
	private EditText edit_username = (EditText) page
			.findViewById(R.id.edit_customizing_username);
	private EditText edit_userphone = (EditText) page
			.findViewById(R.id.edit_customizing_userphone);
	private EditText edit_locationfrom = (EditText) page
			.findViewById(R.id.edit_customizing_locationfrom);
	/**
	 * Set once in init and read again at booking time to decide whether coordinates are sent.
	 */
	private BDLocation location;

	public PageViewCustomizing(View page) {
		super(page);
	}

	@Override
	public void init(String... params) {
		super.init();

		// spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(page.getContext(),
						R.array.number5_array,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner spin_drivernum = (Spinner) page
				.findViewById(R.id.spin_customizing_drivernum);
		spin_drivernum.setAdapter(adapter);
		spin_drivernum
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The booking handler reads the driver count from text_drivernum, not from
						// the spinner, so this copy is what gets sent.
						text_drivernum.setText(spin_drivernum
								.getSelectedItem().toString());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		JujuPreference jPref = JujuPreference.getInstance();
		
		location = vControler.getLastKnownLocation();
		
		edit_username.setText(jPref.getString("CUSTOMER_NAME", ""));
		edit_userphone.setText(jPref.getString("PHONE_NUM", ""));
		
		// When no location is known yet, location is null, the NullPointerException is swallowed
		// and the pickup field stays empty for the user to fill in.
		try {
			edit_locationfrom.setText(location.getAddrStr());
		} catch (NullPointerException e) {
		}
		
		page.findViewById(R.id.btn_customizing_map).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vControler.gotoPage(R.layout.page_map);
					}
				});

		page.findViewById(R.id.btn_customizing_ordertime).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The calendar starts at the current moment, so both dialogs open on
						// today's date and the current time, and the date parts set below survive
						// into the time step.
						final Calendar datetime = Calendar
								.getInstance(Locale.CHINA);
						new DatePickerDialog(page.getContext(), new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								datetime.set(Calendar.YEAR, year);
								datetime.set(Calendar.MONTH, month);
								datetime.set(Calendar.DATE, dayOfMonth);

								// The time dialog is only opened after a date is confirmed;
								// cancelling the date dialog leaves the order time unchanged.
								new TimePickerDialog(page.getContext(),
										new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(
													TimePicker view,
													int hourOfDay, int minute) {
												datetime.set(
														Calendar.HOUR_OF_DAY,
														hourOfDay);
												datetime.set(
														Calendar.MINUTE, minute);
												// The combined date and time go to setOrderTime as
												// epoch milliseconds, where past values collapse to
												// immediately.
												setOrderTime(datetime.getTimeInMillis());
											}
										},
										datetime.get(Calendar.HOUR_OF_DAY),
										datetime.get(Calendar.MINUTE), true)
										.show();
							}
						}, datetime.get(Calendar.YEAR), datetime.get(Calendar.MONTH),
								datetime.get(Calendar.DAY_OF_MONTH)).show();
					}
				});

		page.findViewById(R.id.btn_customizing_booking).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JujuPreference jPref = JujuPreference.getInstance();
						// The shop id is sent as a fixed string, while location_to and note below
						// are always sent as null.
						String shopid="1157";
						String driver_count = text_drivernum.getText().toString();
						String customername = edit_username.getText()
								.toString();
						String customertel = edit_userphone.getText()
								.toString();
								
						String location_from = edit_locationfrom
								.getText().toString().trim();
						String location_to = null;
						String username = jPref.getString("CUSTOMER_NAME", null);
						String usertel = jPref.getString("PHONE_NUM", null);
						String note = null;
						String minutes2order = text_ordertime.getText().toString();
						String longitude = null;
						String latitude = null;
						// coordinates are only sent when the address is still the located one
						if (location != null && location.getAddrStr() != null
								&& location_from.equals(location.getAddrStr().trim())){
							longitude=Double.toString(location.getLongitude());
							latitude=Double.toString(location.getLatitude());
						}
						
						// The server expects a minute count, so the immediately label becomes "0";
						// otherwise the text already holds minutes from now, for example "30" for
						// an order half an hour ahead.
						if ("立即".equals(minutes2order)) {
							minutes2order="0";
						}
						
						// The progress dialog is attached to the main activity rather than this
						// page's context.
						TaskOnlineOrder task = new TaskOnlineOrder(
								HandlerCustomer2.getInstance(), new ProgressDialog(vControler.getMainActivity()));
						
						// Arguments are positional, so their order must match what TaskOnlineOrder
						// reads; longitude and latitude are null unless the address check above
						// passed.
						task.execute(shopid, driver_count, customername,
								customertel,location_from,location_to,username,usertel, note,minutes2order,longitude,latitude);
						
					}
				});
	}

	/**
	 * A time at or before now shows the immediately label and hides the clock label. A future time
	 * stores the minutes until then in the hidden text_ordertime and shows hour:minute in
	 * text_minutes.
	 */
	private void setOrderTime(long time) {
		// Now is measured when the time dialog is confirmed, not when the dialogs were opened.
		long current = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
		if (current >= time) {
			text_ordertime.setText("立即");
			text_ordertime.setVisibility(TextView.VISIBLE);
			text_minutes.setVisibility(TextView.GONE);
		} else {
			Calendar cTime = Calendar.getInstance(Locale.CHINA);
			cTime.setTimeInMillis(time);
			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append(cTime.get(Calendar.HOUR_OF_DAY));
			sbuffer.append(":");
			// Hour and minute are appended as plain integers with no padding, so 9:05 is displayed
			// as 9:5.
			sbuffer.append(cTime.get(Calendar.MINUTE));
			try {
			// Integer division truncates, so 1,859,999 ms ahead gives 1859 s and then 30 minutes.
			text_ordertime.setText(Long.toString((time - current) / 1000 / 60));
			text_ordertime.setVisibility(TextView.GONE);
			text_minutes.setText(sbuffer.toString());
			text_minutes.setVisibility(TextView.VISIBLE);
			} catch (NumberFormatException e){	
			}
		}
	}

	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = vControler.getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("预定代驾");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}
}
