package com.epson.lwprint.sdk.core.command;

/**
 * Printer state, the "ST" byte of a status reply (layout in CommandFilter).
 */
public enum PrintCoreStatus {
	PrintCoreStatusIdle(0),
	PrintCoreStatusPrinting(1),
	PrintCoreStatusFeeding(2);

	private final int value;

	PrintCoreStatus(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	/** null for a code that is not listed */
	public static PrintCoreStatus valueOf(int value) {
		for (PrintCoreStatus s : values()) {
			if (s.value == value) return s;
		}
		return null;
	}
}
