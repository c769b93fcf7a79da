package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

/** Digits, length and check digit as in BarcodeGeneratorJAN13. */
public class BarcodeGeneratorUPCE extends BarcodeGeneratorJAN13 {
	@Override
	protected LWPrintBarcode.Type getType() {
		// Only the type differs. Lengths and check digit come from BarcodeGeneratorJAN13.
		return LWPrintBarcode.Type.UPCE;
	}
}
