package com.epson.lwprint.sdk.core.command;

/**
 * Result of judging a status. It shares its value space with the raw codes the controller keeps in
 * the "Operation" status entry: 0 OK, -4 printer busy, -6 no connection or in use, -16 other access
 * failure, a device error ("ER") code, or one of the two reprint modes below.
 */
public final class OperationMode {
	public static final OperationMode OperationModeReprint = new OperationMode(-20);
	public static final OperationMode OperationModeDeviceErrorReprint = new OperationMode(-21);

	private final int value;

	private OperationMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * The reprint values return the shared constants, so == works for them. Every other value is a
	 * new object, so compare those with getValue().
	 */
	public static OperationMode valueOf(int value) {
		if (value == OperationModeReprint.value) return OperationModeReprint;
		if (value == OperationModeDeviceErrorReprint.value) return OperationModeDeviceErrorReprint;
		return new OperationMode(value);
	}
}
