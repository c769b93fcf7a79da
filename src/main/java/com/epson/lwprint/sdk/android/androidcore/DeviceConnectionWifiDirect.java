package com.epson.lwprint.sdk.android.androidcore;

import java.util.Map;

/**
 * Wi-Fi Direct printer: once the P2P group is formed the printer (group owner, "host") is reached
 * on port 9100 like a network printer, so this hands every call on to a port 9100 TCP connection.
 */
public class DeviceConnectionWifiDirect extends DeviceConnection {
	private final DeviceConnectionPort9100TCP port9100;

	public DeviceConnectionWifiDirect(Map<String, String> printerInfo) {
		super(printerInfo);
		port9100 = new DeviceConnectionPort9100TCP(printerInfo);
		// Handshake, status and data all go through the one TCP connection's objects.
		accessManager = port9100.accessManager;
		this.printerInfo = port9100.printerInfo;
	}

	@Override
	public boolean open() {
		return port9100.open();
	}

	@Override
	public boolean close() {
		return port9100.close();
	}

	@Override
	public boolean compulsionClose() {
		// This object's printProcessing flag is its own, so it is cleared here as well as by the
		// inner close.
		printProcessing = false;
		return port9100.compulsionClose();
	}

	@Override
	public boolean send(byte[] buffer, int length) {
		return port9100.send(buffer, length);
	}

	@Override
	public boolean receive(byte[] destarray, int length) {
		return port9100.receive(destarray, length);
	}
}
