/*
 * Base connection whose open, close, send and receive always report success, while receiveAll
 * returns null; transport subclasses override them. The constructor attaches a plain AccessManager
 * and sets its status length from the "usbmdl" model entry, and subclasses replace that manager.
 * printProcessing is cleared by compulsionClose.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.Map;

public class DeviceConnection {
	
	Map<String, String> printerInfo;
	boolean printProcessing;
	AccessManager accessManager;
    public static final int DEVICE_CONNECTION_OPEN_TIMEOUT = 15000;
    public static final int DEVICE_CONNECTION_SEND_TIMEOUT = 120000;

	public DeviceConnection( Map<String, String> printerInfo ) {
		this.printerInfo = printerInfo;
		this.accessManager = new AccessManager(this);
		LWPrintProductInformation product = new LWPrintProductInformation();
		this.accessManager.statusLength = product.getStatusLengthForModel( this.printerInfo.get("usbmdl"));
	}
	public boolean open() {
		return true;
	}
	public boolean close() {
		return true;
	}
	public boolean compulsionClose() {
		printProcessing = false;
		return true;
	}
	public boolean send(byte[] buffer, int length) {
		return true;
	}
	public boolean receive(byte[] destarray, int length) {
		return true;
	}
	public byte[] receiveAll(int timeout) {
		return null;		
	}

	public boolean getPortStatus() {
		return true;
	}
	public void resetPrinter() {
	}

	public Map<String, String> getPrinterStatus() {
		return null;
	}
}
