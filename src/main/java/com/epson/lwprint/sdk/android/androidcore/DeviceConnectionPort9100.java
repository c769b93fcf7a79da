package com.epson.lwprint.sdk.android.androidcore;

import java.util.Map;

/**
 * Base of the port 9100 connections (UDP control, TCP data).
 */
public abstract class DeviceConnectionPort9100 extends DeviceConnection {
	/**
	 * printerInfo goes to DeviceConnection unchanged.
	 */
	public DeviceConnectionPort9100(Map<String, String> printerInfo) {
		super(printerInfo);
	}
}
