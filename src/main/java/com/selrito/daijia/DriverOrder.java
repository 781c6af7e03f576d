/*
 * Carries one order's data for display: times, addresses, customer, payment, status and the
 * assigned driver. Its getters and setters are plain, except the driver lookups, which return null
 * when no driver is set.
 */
package com.selrito.daijia;

import android.view.View;

public class DriverOrder {
	
	private String orderId;
	private String status;
	/**
	 * Read and written by both getStatuscode/setStatuscode and getStatusCode/setStatusCode. It is
	 * separate from the status text, so setting one does not update the other.
	 */
	private int statusCode;
	private String datetimeStart;
	private String addressDeparture;
	private String addressDestination ;
	private String customerName;
	private String customerPhone;
	private String note;
	private int payCash;
	private int payCoupon;
	private String payMethod;
	/**
	 * Holds a View visibility constant such as VISIBLE or GONE, and starts as GONE.
	 */
	private int showSub = View.GONE;
	private Driver driver;
	private String serviceProvider;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getDatetimeStart() {
		return datetimeStart;
	}
	public void setDatetimeStart(String orderDate) {
		this.datetimeStart = orderDate;
	}
	public int getStatuscode() {
		return statusCode;
	}
	public void setStatuscode(int status) {
		this.statusCode = status;
	}
	public String getAddressDeparture() {
		return addressDeparture;
	}
	public void setAddressDeparture(String addressDeparture) {
		this.addressDeparture = addressDeparture;
	}
	public String getAddressDestination() {
		return addressDestination;
	}
	public void setAddressDestination(String addressDestination) {
		this.addressDestination = addressDestination;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerPhone() {
		return customerPhone;
	}
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	public int getShowSub() {
		return showSub;
	}
	public void setShowSub(int showSub) {
		this.showSub = showSub;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public String getDriverName() {
		// When driver is null, the NullPointerException is caught and drivername keeps its initial
		// null, so callers get null and not an exception.
		String drivername = null;
		try{
			drivername = driver.getDrivername();
		}
		catch(NullPointerException e){}
		
		return drivername;
	}
	public String getDriverPhone() {
		// Handles a null driver the same way as getDriverName and returns null.
		String phone = null;
		try{
			phone = driver.getPhone();
		}
		catch(NullPointerException e){}

		return phone;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getPayCash() {
		return payCash;
	}
	public void setPayCash(int payCash) {
		this.payCash = payCash;
	}
	public int getPayCoupon() {
		return payCoupon;
	}
	public void setPayCoupon(int payCoupon) {
		this.payCoupon = payCoupon;
	}
	public String getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
	public Driver getDriver() {
		return driver;
	}
	public void setDriver(Driver driver) {
		this.driver = driver;
	}
	public String getServiceProvider() {
		return serviceProvider;
	}
	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
}
