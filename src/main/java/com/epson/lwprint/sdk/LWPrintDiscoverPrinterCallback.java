package com.epson.lwprint.sdk;

import java.util.Map;

/**
 * Printers found or gone, called off the UI thread. The map holds the printer information keys
 * (name, product, usbmdl, host, port, type, domain, ...) that LWPrint.setPrinterInformation takes.
 */
public interface LWPrintDiscoverPrinterCallback {
	/**
	 * Runs off the UI thread, so post to the main thread before touching views.
	 */
	void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printerInfo);

	void onRemovePrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printerInfo);
}
