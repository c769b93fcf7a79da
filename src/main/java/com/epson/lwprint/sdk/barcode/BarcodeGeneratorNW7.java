/*
 * Validates NW7 input of 2 to 32 characters that already includes the start and stop characters.
 * Only A, B, C or D may open and close the code, and only digits and "-.$/+:" may stand between
 * them. fillCheckDigit inserts an optional modulo-16 check character just before the stop
 * character.
 */
package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorNW7 extends BarcodeGenerator {
	@Override
	protected boolean checkParameters(byte[] data, LWPrintBarcode.Width width,
			LWPrintBarcode.Ratio ratio, boolean showHRI, boolean checkSum, int height, int reso) {
		// 文字数が合わなかったらエラー
		if (data.length > 32) {
			return false;
		}
		// スタート/ストップコードの2文字は必要。
		if (data.length < 2) {
			return false;
		}
		// 先頭文字、最後文字以外の文字コードが合わなかったらエラー
		{
			// For a two-character input the pool is empty and passes the check.
			byte[] checkPool = new byte[data.length - 2];
			System.arraycopy(data, 1, checkPool, 0, checkPool.length);
			if (checkCompositionOfCode(checkPool, "0123456789-.$/+:") == false) {
				return false;
			}
		}
		// 先頭文字と最後文字はABCDのスタート/ストップコードのみ許される。
		if (checkCompositionOfCode(new byte[]{data[0]}, "ABCD") == false) {
			return false;
		}
		if (checkCompositionOfCode(new byte[]{data[data.length - 1]}, "ABCD") == false) {
			return false;
		}
		return true;
	}

	@Override
	protected LWPrintBarcode.Type getType() {
		return LWPrintBarcode.Type.NW7;
	}

	@Override
	protected byte[] fillCheckDigit(byte[] inData, boolean checkSum) {
		// CODABARは最終文字の直前にチェックデジットをつけるタイプ
		byte[] result = inData;
		
		if (checkSum) {
			result = Arrays.copyOf(inData, inData.length + 1);
			// The stop character moves one place right to free the slot before it. Example: "A12B"
			// becomes "A12 B" and then "A12:B".
			result[result.length - 1] = result[result.length - 2];
			result[result.length - 2] = ' ';
			result[result.length - 2] = getCheckDigit(result, getTypeIndex(getType()));
		}
		
		return result;
	}
}
