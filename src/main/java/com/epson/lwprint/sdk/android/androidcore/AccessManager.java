/*
 * Default printer access over a DeviceConnection. Access requests and releases succeed without
 * talking to the printer, and status comes back as an empty map; subclasses override these for
 * their transport. Its package-private helpers turn raw reply bytes into maps:
 * parseStatusFromLwStatus maps each status byte to its key and adds a decoded tape width, and
 * parseDeviceInformation reads the two NUL-padded ASCII fields.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.core.command.CommandFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to the printer over a DeviceConnection. This base class serves a connection that needs no
 * access handshake; the transports override what they do. The status layout parsed here is the
 * one CommandFilter defines.
 */
public class AccessManager {
	/**
	 * Key order is the byte order of the status payload, so index i of the reply goes to
	 * STATUS_KEYS[i].
	 */
	private static final String[] STATUS_KEYS = {"ST", "ER", "TW", "TR", "IR", "TO", "EI", "EJ", "RR", "PP", "ER2"};

	DeviceConnection deviceConnection;
	CommandFilter _commandFilter = new CommandFilter();
	/**
	 * How many status bytes the model sends; while it is 0, every status key parses as 0.
	 */
	int statusLength;
	boolean processing;
	/**
	 * Returned by getIPAddress; this class never assigns it, so it stays 0 unless set within the
	 * package.
	 */
	int ipaddress;

	public AccessManager(DeviceConnection deviceConnection) {
		this.deviceConnection = deviceConnection;
	}

	public int getIPAddress() {
		return ipaddress;
	}

	public DeviceAccessStatus requestAccess() {
		return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
	}

	public DeviceAccessStatus releaseAccess() {
		return DeviceAccessStatus.DeviceAccessStatusDisconnectionSuccess;
	}

	public DeviceAccessStatus requestAccessForStatus() {
		return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
	}

	public DeviceAccessStatus releaseAccessForStatus() {
		return DeviceAccessStatus.DeviceAccessStatusDisconnectionSuccess;
	}

	public Map<String, Integer> getPrinterStatus() {
		return new HashMap<String, Integer>();
	}

	public Map<String, Integer> getPrinterStatusProcessing(Map<String, Integer> previous) {
		return getPrinterStatus();
	}

	public Map<String, Integer> getPrinterStatusForAfterPrint() {
		return getPrinterStatus();
	}

	public Map<String, String> getDeviceInformation() {
		return null;
	}

	public void resetPrinter() {
		deviceConnection.resetPrinter();
	}

	public boolean getPortStatus() {
		return deviceConnection.getPortStatus();
	}

	public boolean setRequestStatus() {
		return true;
	}

	public boolean resetRequestStatus() {
		return true;
	}

	public boolean isCancelRequest(boolean isCancelRequest, Map<String, Integer> status) {
		return isCancelRequest;
	}

	/** Status bytes of a reply, from byte 32; see CommandFilter. */
	Map<String, Integer> parseStatusFromLwStatus(byte[] status) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < STATUS_KEYS.length; i++) {
			// Bytes past statusLength or past the reply read as 0, so a short reply still yields
			// all eleven keys. Example: statusLength 3 and a reply starting 0, 6, 4 give ST 0, ER
			// 6, TW 4 and 0 for the rest.
			map.put(STATUS_KEYS[i], (i < statusLength && i < status.length) ? status[i] & 0xFF : 0);
		}
		// TW codes 8 and 9 and any outside 0 to 11 become -1; a TW of 0 (no tape) stays 0.
		map.put("StatusKeyTapeWidth", _commandFilter.getTapeWidthFromLWStatusTWCode(map.get("TW")).getIntValue());
		return map;
	}

	/** 64 bytes: model then name, 32 bytes each, ASCII, NUL padded; see CommandFilter. */
	Map<String, String> parseDeviceInformation(byte[] information) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("usbmdl", ascii(information, 0));
		map.put("name", ascii(information, 32));
		return map;
	}

	private static String ascii(byte[] data, int offset) {
		int end = offset;
		while (end < offset + 32 && end < data.length && data[end] != 0) end++;
		// Stops at the first NUL, after 32 bytes or at the end of data. Example: bytes 'L', 'W', 0
		// at the offset give "LW".
		return new String(data, offset, end - offset, java.nio.charset.StandardCharsets.US_ASCII);
	}
}
