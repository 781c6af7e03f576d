/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry):
 * takes its fix from Android's own LocationManager (the last GPS fix) and the fix's address from
 * Android's Geocoder, keeps it, and hands it to the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private BDLocation lastKnown;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			locate();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context, Locale.CHINA);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/** Baidu's codes: 1 the client is not started, 2 no listener is registered, 0 a request is made. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		locate();
		return 0;
	}

	/** The last fix that this client made, or null before the device had one. */
	public BDLocation getLastKnownLocation() {
		return lastKnown;
	}

	private void locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			return;
		}
		String address = null;
		if ("all".equals(option.addrType)) {
			try {
				List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (!found.isEmpty()) {
					address = found.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				// no address for this fix
			}
		}
		final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getBearing(), address);
		lastKnown = location;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
