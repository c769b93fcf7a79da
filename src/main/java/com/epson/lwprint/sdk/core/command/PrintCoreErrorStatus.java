package com.epson.lwprint.sdk.core.command;

/**
 * Job error reported to LWPrintCallback besides 0, -1 (open), -4 (raster), -5 (device error) and
 * -6 (communication): the printer is held by another client.
 */
public enum PrintCoreErrorStatus {
	/**
	 * Kept apart from the 0, -1, -4, -5 and -6 codes listed above.
	 */
	PrintCoreErrorStatusOtherUsing(-7);

	private final int value;

	PrintCoreErrorStatus(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}
}
