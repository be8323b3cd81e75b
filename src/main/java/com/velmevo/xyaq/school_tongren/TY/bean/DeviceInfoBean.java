/*
 * Holds the device-list reply that QueryDeviceInfoAnswer fills from JSON with Gson, which matches
 * keys to these field names exactly, so renaming a field stops it being filled.
 */
package com.velmevo.xyaq.school_tongren.TY.bean;

import java.util.List;

public class DeviceInfoBean {

	public String RequstId;
	public String Error;
	public List<Devices> Devices;

	public String getRequstId() {
		return RequstId;
	}

	public void setRequstId(String RequstId) {
		this.RequstId = RequstId;
	}

	public String getError() {
		return Error;
	}

	public void setError(String Error) {
		this.Error = Error;
	}

	public List<Devices> getDevices() {
		return Devices;
	}

	public void setDevices(List<Devices> Devices) {
		this.Devices = Devices;
	}

}
