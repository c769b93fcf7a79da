/*
 * Validates Code 39 input of 1 to 32 characters from the Code 39 set and frames it for the shared
 * generator. fillCheckDigit wraps the data in '*' start and stop characters and, when asked, puts
 * a modulo-43 check character before the stop.
 */
package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

public class BarcodeGeneratorCODE39 extends BarcodeGenerator {
	@Override
	protected boolean checkParameters(byte[] data, LWPrintBarcode.Width width,
			LWPrintBarcode.Ratio ratio, boolean showHRI, boolean checkSum, int height, int reso) {
		// 文字数が合わなかったらエラー
		if (data.length > 32 || data.length == 0) {
			return false;
		}
		// 文字コードが合わなかったらエラー
		if (checkCompositionOfCode(data, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%") == false) {
			return false;
		}
		return true;
	}

	@Override
	protected LWPrintBarcode.Type getType() {
		return LWPrintBarcode.Type.CODE39;
	}

	@Override
	protected byte[] fillCheckDigit(byte[] inData, boolean checkSum) {
		// Example: "AB" becomes "*AB?*" with a check character and "*AB*" without.
		int resultLength = inData.length + (checkSum ? 3 : 2);
		byte[] result = new byte[resultLength];
		
		System.arraycopy(inData, 0, result, 1, inData.length);
		result[0] = (byte)'*';
		result[resultLength - 1] = (byte)'*';
		// チェックデジットの位置を' 'にしてから算出した値で埋める。
		if (checkSum) {
			// The placeholder gives the array its final length; the check digit loop stops before
			// this slot, so its value is not summed.
			result[resultLength - 2] = (byte)' ';
			result[resultLength - 2] = getCheckDigit(result, getTypeIndex(getType()));
		}
		return result;
	}
}
