package com.epson.lwprint.sdk.core.command;

/**
 * What the caller wants to do with the printer whose status is judged.
 */
public enum DemandOperation {
	/**
	 * Only Print changes the judgement, by allowing the reprint mode.
	 */
	DemandOperationPrint(0),
	DemandOperationTapeFeed(1),
	DemandOperationTapeWidth(2);

	private final int value;

	DemandOperation(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}
}
