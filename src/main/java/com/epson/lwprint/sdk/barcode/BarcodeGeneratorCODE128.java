package com.epson.lwprint.sdk.barcode;

import android.graphics.Canvas;

import com.epson.lwprint.sdk.LWPrintBarcode;

import com.google.zxing.oned.Code128Writer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BarcodeGeneratorCODE128 extends BarcodeGenerator {
	@Override
	protected boolean checkParameters(byte[] data, LWPrintBarcode.Width width,
			LWPrintBarcode.Ratio ratio, boolean showHRI, boolean checkSum, int height, int reso) {
		// 文字数が合わなかったらエラー
		if (data.length > 32 || data.length == 0) {
			return false;
		}
		// 文字コードが合わなかったらエラー
		if (checkCompositionOfCode(data, " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_abcdefghijklmnopqrstuvwxyz{|}~\uc280\uc281\uc282\uc285\uc287\uc28b")== false) {
			return false;
		}
		return true;
	}

	@Override
	protected LWPrintBarcode.Type getType() {
		return LWPrintBarcode.Type.CODE128;
	}

	@Override
	protected byte[] fillCheckDigit(byte[] inData, boolean checkSum) {
		// チェックデジットを入れる
		byte checkDigit = nativeGetCheckDigitCode128(inData);
		// The check digit is always appended whatever checkSum says.
		byte[] result = Arrays.copyOf(inData, inData.length + 1);
		result[result.length - 1] = checkDigit;
		return result;
	}

	@Override
	protected byte getCheckDigit(byte[] checkSumObtainTargetData, int typeIndex) {
		return nativeGetCheckDigitCode128(checkSumObtainTargetData);
	}

	@Override
	protected byte[] getBarcodeData(byte[] bytes, int typeIndex, int ratioIndex, boolean checkSum) {
		return nativeGetBarcodeDataCode128(bytes, ratioIndex);
	}
	
	@Override
	protected void drawHRIText(Canvas canvas, String hriText, float textSize, float barcodeWidth, float marginWidth) {
		// hriの最後についているチェックデジットを外しておく。
		super.drawHRIText(canvas, hriText.substring(0, hriText.length() - 1), textSize, barcodeWidth, marginWidth);
	}
	
	
	////// 符号化 (ZXing)
	/**
	 * The last byte is the check digit slot; ZXing picks the code sets and adds its own check
	 * symbol. Each ZXing module becomes two, as the narrow element of the other types.
	 */
	private byte[] nativeGetBarcodeDataCode128(byte[] data, int ratioIndex) {
		try {
			return packBits(new Code128Writer().encode(new String(data, 0, data.length - 1, StandardCharsets.ISO_8859_1)), 2);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}

	/** Code set B check symbol (modulo 103) as its character; only shown in the HRI text, never drawn. */
	private byte nativeGetCheckDigitCode128(byte[] targetData) {
		int sum = 104;
		for (int i = 0; i < targetData.length; i++) {
			sum += (i + 1) * ((targetData[i] & 0xFF) - 32);
		}
		return (byte) (sum % 103 + 32);
	}
}
