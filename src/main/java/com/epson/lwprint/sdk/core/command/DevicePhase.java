package com.epson.lwprint.sdk.core.command;

/**
 * Where a job is when a status is judged (CommandFilter.getOperationFromStatus).
 */
public enum DevicePhase {
	DevicePhaseIdle(0),
	/**
	 * Engage refused: judged only by whether the printer is busy.
	 */
	DevicePhaseOccupation(1),
	DevicePhasePrinting(2),
	DevicePhasePrintProcessing(3),
	DevicePhaseTapeFeeding(4);

	private final int value;

	DevicePhase(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}
}
