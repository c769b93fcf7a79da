/*
 * Accepts 1 to 32 digits for ITF. fillCheckDigit makes the total digit count even, because ITF
 * encodes digits in pairs: it adds a leading '0' when needed and then appends a modulo-10 check
 * digit if asked.
 */
package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorITF extends BarcodeGenerator {
	@Override
	protected boolean checkParameters(byte[] data, LWPrintBarcode.Width width,
			LWPrintBarcode.Ratio ratio, boolean showHRI, boolean checkSum, int height, int reso) {
		// 文字数が合わなかったらエラー
		if (data.length > 32 || data.length == 0) {
			return false;
		}
		// ITFは数値のみ許される。
		if (checkCompositionOfCode(data, "1234567890") == false) {
			return false;
		}
		return true;
	}

	@Override
	protected LWPrintBarcode.Type getType() {
		return LWPrintBarcode.Type.ITF;
	}

	@Override
	protected byte[] fillCheckDigit(byte[] inData, boolean checkSum) {
		// チェックデジットを含めた桁数が偶数になるよう、必要なら先頭に0を付ける
		byte[] paddedData = inData;
		// && binds tighter than ||, so padding happens for an even length with a check digit or an
		// odd length without one. Example: "1234" with a check digit becomes "01234?", and "123"
		// becomes "123?".
		if (checkSum && (inData.length % 2) == 0 || 
				!checkSum && (inData.length % 2) == 1) {
			paddedData = new byte[inData.length + 1];
			System.arraycopy(inData, 0, paddedData, 1, inData.length);
			paddedData[0] = '0';
		}

		byte[] result = paddedData;
		
		if (checkSum) {
			result = Arrays.copyOf(paddedData, paddedData.length + 1);
			// The placeholder fills the last slot, which getCheckDigit skips when it weights from
			// the right.
			result[result.length - 1] = ' ';
			result[result.length - 1] = getCheckDigit(result, getTypeIndex(getType()));
		}
		
		return result;
	}
}
