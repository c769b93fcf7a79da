package com.epson.lwprint.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Each barcode type a form can name reads back as its data, check digits included. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LWPrintBarcodeTest {

	@Test
	public void barcodesReadBackWithTheirCheckDigits() throws Exception {
		// Code 39 with the modulo 43 check character, which the reader verifies
		assertEquals("AB-12", read(code("AB-12", LWPrintBarcode.Type.CODE39, LWPrintBarcode.Ratio.Large, true), new Code39Reader(true)));
		// the reader drops NW7's start and stop characters
		assertEquals("1234-5", read(code("A1234-5B", LWPrintBarcode.Type.NW7, LWPrintBarcode.Ratio.Small, false), new CodaBarReader()));
		// ITF: "1234567" plus its modulo 10 check digit 0
		assertEquals("12345670", read(code("1234567", LWPrintBarcode.Type.ITF, LWPrintBarcode.Ratio.Medium, true), new ITFReader()));
		// Code 128 always carries its own check symbol, which the reader verifies and leaves out
		// of the text, so the data comes back unchanged with checkDigit false.
		assertEquals("Site-7 a/b", read(code("Site-7 a/b", LWPrintBarcode.Type.CODE128, LWPrintBarcode.Ratio.Medium, false), new Code128Reader()));

		// data outside a type's character set gives no bitmap
		assertNull(code("ab", LWPrintBarcode.Type.CODE39, LWPrintBarcode.Ratio.Medium, false));
	}

	@Test
	public void janAndUpcCodesReadBackWithTheirModulo10CheckDigits() throws Exception {
		// Check digit 4: 4·1 + 9·3 + 0·1 + 1·3 + 2·1 + 3·3 + 4·1 + 5·3 + 6·1 + 7·3 + 8·1 + 9·3 =
		// 126, and 10 − 6 = 4.
		assertEquals("4901234567894", read(code("490123456789", LWPrintBarcode.Type.JAN13, LWPrintBarcode.Ratio.Medium, true), new EAN13Reader()));
		// Check digit 4: 9·3 + 6 + 3·3 + 8 + 5·3 + 0 + 7·3 = 86, and 10 − 6 = 4.
		assertEquals("96385074", read(code("9638507", LWPrintBarcode.Type.JAN8, LWPrintBarcode.Ratio.Medium, true), new EAN8Reader()));
		// Check digit 2: 0·3 + 3 + 6·3 + 0 + 0·3 + 0 + 2·3 + 9 + 1·3 + 4 + 5·3 = 58, and 10 − 8 =
		// 2.
		assertEquals("036000291452", read(code("03600029145", LWPrintBarcode.Type.UPCA, LWPrintBarcode.Ratio.Medium, true), new UPCAReader()));
		// UPC-E's check digit is that of the UPC-A code it stands for, 012345000065
		assertEquals("01234565", read(code("0123456", LWPrintBarcode.Type.UPCE, LWPrintBarcode.Ratio.Medium, true), new UPCEReader()));
		// a code given whole is printed as it is
		assertEquals("4901234567894", read(code("4901234567894", LWPrintBarcode.Type.JAN13, LWPrintBarcode.Ratio.Medium, false), new EAN13Reader()));

		// the check digit to be added, but the data already as long as the whole code
		assertNull(code("4901234567894", LWPrintBarcode.Type.JAN13, LWPrintBarcode.Ratio.Medium, true));
		// Eight digits are already a whole JAN-8 code, so asking for a check digit on top gives no
		// bitmap.
		assertNull(code("96385074", LWPrintBarcode.Type.JAN8, LWPrintBarcode.Ratio.Medium, true));
	}

	/**
	 * Every case shares the standard width and the same trailing arguments, so between assertions
	 * only data, type, ratio and check digit vary.
	 */
	private static Bitmap code(String data, LWPrintBarcode.Type type, LWPrintBarcode.Ratio ratio, boolean checkDigit) {
		return LWPrintBarcode.makeCode(data.getBytes(), type, LWPrintBarcode.Width.Standard, ratio, false, checkDigit, 80, 360);
	}

	/**
	 * The ARGB pixels go to ZXing as luminance and are binarized. A bitmap with no readable code
	 * makes decode throw, which fails the test.
	 */
	private static String read(Bitmap bitmap, Reader reader) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
