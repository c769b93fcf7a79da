package com.epson.lwprint.sdk.core.command;

/**
 * Device error, the "ER" byte of a status reply. 0 is no error; the other codes are the ones the
 * Bluetooth status parser ranks (AccessManagerBluetooth).
 */
public enum PrintCoreDeviceStatus {
	/**
	 * An unlisted ER code gives null from valueOf. CommandFilter then treats it as a device error
	 * and reports -5.
	 */
	PrintCoreDeviceStatusNoError(0),
	PrintCoreDeviceStatusCutterError(1),
	PrintCoreDeviceStatusNoTapeError(6),
	PrintCoreDeviceStatusCoverOpenError(21),
	PrintCoreDeviceStatusTapeEjectError(32),
	PrintCoreDeviceStatusHeadOverheatError(33),
	PrintCoreDeviceStatusTapeEndError(34),
	PrintCoreDeviceStatusLowVoltageError(48);

	private final int value;

	PrintCoreDeviceStatus(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	/** null for a code that is not listed */
	public static PrintCoreDeviceStatus valueOf(int value) {
		for (PrintCoreDeviceStatus s : values()) {
			if (s.value == value) return s;
		}
		return null;
	}
}
