/*
 * Turns barcode data into a bitmap: makeCode picks one generator per Type, lets it check and take
 * the data and drawing settings through setParameters, and only then asks it for the image with
 * makeImage. Any refusal along the way gives null instead of an image.
 */
package com.epson.lwprint.sdk;

import android.graphics.Bitmap;

import com.epson.lwprint.sdk.barcode.BarcodeGenerator;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorCODE128;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorCODE39;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorITF;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorJAN13;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorJAN8;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorNW7;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorUPCA;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorUPCE;

/**
 * One-dimensional barcodes as bitmaps, through the generators in the barcode package.
 */
public class LWPrintBarcode {
	/** The order is the type index the generators work with. */
	public enum Type {
		JAN13, JAN8, NW7, ITF, UPCA, UPCE, CODE39, CODE128
	}

	public enum Width {
		Small, Standard, Large
	}

	public enum Ratio {
		Small, Medium, Large
	}

	/** null when the data does not fit the type */
	public static Bitmap makeCode(byte[] data, Type type, Width width, Ratio ratio, boolean showText, boolean checkDigit,
			int height, int resolution) {
		BarcodeGenerator generator;
		switch (type) {
			case JAN13:
				generator = new BarcodeGeneratorJAN13();
				break;
			case JAN8:
				generator = new BarcodeGeneratorJAN8();
				break;
			case UPCA:
				generator = new BarcodeGeneratorUPCA();
				break;
			case UPCE:
				generator = new BarcodeGeneratorUPCE();
				break;
			case NW7:
				generator = new BarcodeGeneratorNW7();
				break;
			case ITF:
				generator = new BarcodeGeneratorITF();
				break;
			case CODE39:
				generator = new BarcodeGeneratorCODE39();
				break;
			case CODE128:
				generator = new BarcodeGeneratorCODE128();
				break;
			// All eight Type constants have a case above, so this return is not reached with the
			// current enum.
			default:
				return null;
		}
		// A height of zero or less is refused before the generator sees the data; setParameters
		// gives false when the data does not fit the type, for example a JAN13 given 12 digits
		// with checkDigit false, where 13 are expected.
		if (height <= 0 || !generator.setParameters(data, width, ratio, showText, checkDigit, height, resolution)) {
			return null;
		}
		return generator.makeImage();
	}
}
