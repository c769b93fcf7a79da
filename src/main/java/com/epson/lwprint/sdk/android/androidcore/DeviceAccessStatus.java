/*
 * Outcomes of requesting or releasing printer access, plus a failed port open.
 */
package com.epson.lwprint.sdk.android.androidcore;

public enum DeviceAccessStatus {
	DeviceAccessStatusConnectionSuccess,
	DeviceAccessStatusConnectionFailure,
	DeviceAccessStatusDisconnectionSuccess,
	DeviceAccessStatusPortOpenError
}
