/*
 * Reports each location fix to the server: after the base listener handles the fix, it reads the
 * stored phone number and starts a TaskGPStest with phone, longitude, latitude and a provider,
 * speed and accuracy summary string.
 */
package com.selrito.daijia.customer2.locate;

import android.location.Location;

import com.selrito.android.application.JujuPreference;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.task.TaskGPStest;
import com.selrito.location.LocationListenerCommon;

public class LocListenerGPStestAndroid extends LocationListenerCommon {

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		JujuPreference jPref = JujuPreference.getInstance();
		String phone=jPref.getString("PHONE_NUM", null);
		TaskGPStest task=new TaskGPStest(HandlerCustomer2.getInstance());
		task.execute(phone,
				Double.toString(location.getLongitude()),
				Double.toString(location.getLatitude()),
				location.getProvider()+" - - "+location.getSpeed()+" - "+location.getAccuracy()
				);
	}

}
