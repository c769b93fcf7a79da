package com.epson.lwprint.sdk.core.command;

/**
 * Model numbers, as in LWPrintModelNumber and the "Model Number" entries of
 * LWPrintProductInformation.
 */
public enum PrintCoreModelNumber {
	/**
	 * The two 1000P models are the ones CommandFilter lets resume a job in the reprint mode.
	 */
	PrintCoreModelNumberLW1000P(1000),
	PrintCoreModelNumberLW600P(1001),
	PrintCoreModelNumberOK1000P(1100),
	PrintCoreModelNumberOK600P(1101);

	private final int value;

	PrintCoreModelNumber(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	/** null for an unknown model number */
	public static PrintCoreModelNumber valueOf(int value) {
		for (PrintCoreModelNumber m : values()) {
			if (m.value == value) return m;
		}
		return null;
	}
}
