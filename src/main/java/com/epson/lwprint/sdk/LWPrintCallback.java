package com.epson.lwprint.sdk;

/**
 * Job events from LWPrint, called on the print controller's own thread. Phases: 1 prepare,
 * 2 processing, 3 waiting for print, 4 complete. errorStatus: 0, -1 open, -4 raster, -5 device
 * error, -6 communication, or PrintCoreErrorStatusOtherUsing; deviceStatus is the printer's code.
 */
public interface LWPrintCallback {
	/**
	 * All of these run on the print controller's thread, so work on views must be posted to the
	 * main thread.
	 */
	void onChangePrintOperationPhase(LWPrint lwPrint, int phase);

	void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase);

	void onAbortPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);

	void onSuspendPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);

	void onAbortTapeFeedOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);
}
