/*
 * Robolectric shadow for Geocoder: getFromLocation returns one Address whose first address line is
 * the static address, or an empty list when that is null. It ignores the coordinates and
 * maxResults.
 */
package com.selrito.daijia.customer2;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets a test name the address that Android's Geocoder finds for any fix. */
@Implements(Geocoder.class)
public class GeocoderAddress {

	/**
	 * Static, so it is shared across tests; AppCase sets it back to null before each test.
	 */
	static String address;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		if (address != null) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, address);
			found.add(a);
		}
		return found;
	}
}
