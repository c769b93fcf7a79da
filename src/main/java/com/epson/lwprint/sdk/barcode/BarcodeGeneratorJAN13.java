package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

/** JAN13, and the JAN8, UPC-A and UPC-E generators that only give their type. */
public class BarcodeGeneratorJAN13 extends BarcodeGenerator {
	@Override
	protected boolean checkParameters(byte[] data, LWPrintBarcode.Width width,
			LWPrintBarcode.Ratio ratio, boolean showHRI, boolean checkSum, int height, int reso) {
		// digits of the whole code, check digit included; one less when it is to be added
		int length = 13;
		// UPC-E counts 8 digits like JAN8, and UPC-A 12. For example, JAN13 with checkSum takes 12
		// input digits.
		switch (getType()) {
			case JAN8:
			case UPCE:
				length = 8;
				break;
			case UPCA:
				length = 12;
				break;
			default:
				break;
		}
		if (data.length != (checkSum ? length - 1 : length)) {
			return false;
		}
		// Only the digits 0 to 9 pass.
		return checkCompositionOfCode(data, "1234567890");
	}

	@Override
	protected LWPrintBarcode.Type getType() {
		return LWPrintBarcode.Type.JAN13;
	}

	@Override
	protected byte[] fillCheckDigit(byte[] inData, boolean checkSum) {
		byte[] result = inData;
		if (checkSum) {
			// Copies, so the caller's array is untouched. Without checkSum the input array itself
			// is returned.
			result = Arrays.copyOf(inData, inData.length + 1);
			// The digit is computed with a space in the last slot, then that slot is replaced.
			result[result.length - 1] = ' ';
			result[result.length - 1] = getCheckDigit(result, getTypeIndex(getType()));
		}
		return result;
	}
}
