/*
 * Holds a driver's id, name and phone, fixed at construction, plus a Baidu LBS location id that
 * stays null until setBdlbsid is called.
 */
package com.selrito.daijia;

public class Driver {

	private String driverid;
	private String drivername;
	private String phone;
	private String bdlbsid; //代驾员在百度LBS中的位置id

	public Driver(String driverid, String drivername, String phone) {
		this.driverid = driverid;
		this.drivername = drivername;
		this.phone = phone;
	}

	public String getDriverid() {
		return driverid;
	}
	public String getDrivername() {
		return drivername;
	}
	public String getPhone() {
		return phone;
	}
	public String getBdlbsid() {
		return bdlbsid;
	}
	public void setBdlbsid(String bdlbsid) {
		this.bdlbsid = bdlbsid;
	}
}
