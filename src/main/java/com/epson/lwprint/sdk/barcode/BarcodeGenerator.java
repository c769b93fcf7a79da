/*
 * Builds a barcode bitmap in two steps. setParameters validates the input through the subclass,
 * adds check digits and start/stop characters, sizes bars and text for the resolution, and encodes
 * the symbol into a packed bit array. makeImage then paints each run of 1 bits as one black
 * rectangle between margins and can add the human-readable text below. Encoding uses a ZXing
 * writer for each type and rescales its narrow and wide elements to widths chosen by the ratio.
 * makeImage reads only the fields that setParameters sets, so it returns null until a
 * setParameters call has succeeded.
 */
package com.epson.lwprint.sdk.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBarcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply validation, check digits and the type; this class turns the symbol's bit pattern
 * into a bitmap.
 */
public abstract class BarcodeGenerator {
	/************************************************************************/
	/* フィールド */
	/************************************************************************/
	/// 作成するバーコードデータ(1の立っているところを黒く塗っていく)
	private byte[] mBarcodeData;
	/// 作成するhri文字
	private String mHRIText;
	/// 作成するバーコードの幅(モジュール数)
	private int mBarcodeSize;
	/// 作成するバーコードの高さ(ピクセルサイズ)
	protected int mHeight;
	/// バーコードの幅1あたりのピクセル幅
	private float mWidthRatio;
	/// テキストの高さ
	private float mTextSize;
	/// hri文字を印刷するか否か
	private boolean mShowHRI;
	/// 印刷対象の解像度
	private int mResolution;

	/************************************************************************/
	/* abstractメソッド */
	/************************************************************************/
	/**
	 * 各バーコードで入力パラメータのチェックをする。
	 * @param data
	 * @param width
	 * @param ratio
	 * @param showHRI
	 * @param checkSum
	 * @param height
	 * @param resolution
	 * @return 問題なければtrue
	 */
	protected abstract boolean checkParameters(byte[] data, LWPrintBarcode.Width width, LWPrintBarcode.Ratio ratio, boolean showHRI,
			boolean checkSum, int height, int resolution);

	/**
	 * The position of this type in the Type enum is the index that encoding and check digit
	 * computation switch on.
	 */
	protected abstract LWPrintBarcode.Type getType();

	/**
	 * 各種類に応じたチェックデジットを入力コードにつけて返す。
	 * また各種類独自の処理(コードの終端にスペースをつける等)のための処理をする。
	 * @param inPutData
	 */
	protected abstract byte[] fillCheckDigit(byte[] inPutData, boolean checkSum);

	/************************************************************************/
	/* 共通公開メソッド */
	/************************************************************************/
	/**
	 * パラメータをもとに内部基準に適したシンボルデータを作成する。
	 * @param data コードデータ
	 * @param width シンボル幅
	 * @param ratio バーコードシンボル比率
	 * @param showHRI HRIの表示サイン
	 * @param checkSum チェックサイン
	 * @param height シンボル高さ
	 * @param resolution 解像度
	 * @return 正常に作成シンボルはtrue, 失敗はfalse
	 */
	public final boolean setParameters(byte[] data, LWPrintBarcode.Width width, LWPrintBarcode.Ratio ratio, boolean showHRI,
			boolean checkSum, int height, int resolution) {
		// 引数の入力フォーマットチェック
		if (checkParameters(data, width, ratio, showHRI, checkSum, height, resolution) == false) {
			// A rejected call changes no field, so a symbol from an earlier successful call stays
			// in place for makeImage.
			return false;
		}

		// チェックデジットを入れて、
		byte[] fillCheckDigitInData = fillCheckDigit(data, checkSum);
		
		// hriの設定
		// fillCheckDigitの中でhriに相当するデータが変更される可能性があるので、必ずfillCheckDigitの後でhriを設定すること。
		mHRIText = new String(fillCheckDigitInData);

		// バーコードの高さ・解像度の設定
		mHeight = height;
		mShowHRI = showHRI;
		mResolution = resolution;
		// 解像度補正。.0は必須
		mWidthRatio = mResolution / 400.0f;
		// width毎のパラメータも入れる。
		if (width == LWPrintBarcode.Width.Standard) {
			// Pixels per module: at 360 dpi the base is 0.9, Standard gives 1.35, Large gives 1.8,
			// and Small keeps 0.9.
			mWidthRatio *= 1.5; 
			mTextSize = mHeight * 0.2f;
		} else if (width == LWPrintBarcode.Width.Large) {
			mWidthRatio *= 2.0; 
			mTextSize = mHeight * 0.2f;
		} else if (width == LWPrintBarcode.Width.Small) {
			mTextSize = mHeight * 0.15f;
		}
		// 12ptより大きい場合は12ptに固定
		if (mTextSize / mResolution * 72.f > 12) {
			// Example at 360 dpi with Standard width and a 400 px height: 80 px is 16 pt, so the
			// size is capped at 360 * 12 / 72 = 60 px.
			mTextSize = mResolution * (12 / 72.f);
		}
		
		// 作成用のデータの用意。
		int typeIndex = getTypeIndex(getType());
		int ratioIndex = getRatioIndex(ratio);
		mBarcodeData = getBarcodeData(fillCheckDigitInData, typeIndex, ratioIndex, checkSum);
		// The width counts every bit of the packed bytes, so up to 7 trailing zero padding bits
		// widen the image; an empty array from a failed encoding still returns true and later
		// draws only margins and text.
		mBarcodeSize = mBarcodeData.length * 8;

		return true;
	}

	/**
	 * 作成したパラメータ・シンボルデータから画像を生成する。
	 */
	public final Bitmap makeImage() {
		if (mBarcodeData == null) {
			return null;
		}

		// 左右に余白をつける。
		float leftMargin = getLeftMargin(mWidthRatio * 4.0f);
		float rightMargin = getRightMargin(mWidthRatio * 4.0f);
		
		float barcodeWidth = mBarcodeSize * mWidthRatio;
		float bitmpWidth = barcodeWidth + leftMargin + rightMargin;

		// Adding 0.5 before the cast rounds the width to the nearest pixel; the height is exactly
		// mHeight.
		Bitmap barcodeBitmap = Bitmap.createBitmap((int)(bitmpWidth+0.5), mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(barcodeBitmap);
		
		canvas.drawColor(Color.WHITE);
		
		Paint blackPainter = new Paint();
		blackPainter.setColor(Color.BLACK);
		blackPainter.setStyle(Paint.Style.FILL);
		// 描画設定
		blackPainter.setDither(true);
		
		// バーコードのデータは1ビットごとに0か1が入っていて、各byteの上位bitから順に並んでいる。
		// 1がバー、0がスペースに該当する。
		// 1が連続する場合は1つの矩形にまとめて黒く塗っていく。
		for (int iteration = 0, modular_size = 0; iteration < mBarcodeSize + 1; iteration++) { // mBarcodeSize + 1は最後の黒線を確実に書くため。
			int bytePos = iteration / 8;
			int bitPos = iteration % 8;
			int bitData = 0x80 >> bitPos;
			// 連続した黒はmodualarSizeで管理しておいて、白が来たらその連続した個数のバーを1回で描く
			if (iteration == mBarcodeSize || (mBarcodeData[bytePos] & bitData) == 0) {
				if (modular_size != 0) {
					// Example with bits 01110000, 2 px per module and a 10 px margin: at iteration
					// 4 the run is 3, so the rectangle spans 12 to 18 px.
					float drawRectLeft = (iteration - modular_size) * mWidthRatio + leftMargin;
					float drawRectTop = 0;
					float drawRectRight = drawRectLeft + mWidthRatio * modular_size;
					float drawRectBottom = mHeight;
					canvas.drawRect(new RectF(drawRectLeft, drawRectTop, drawRectRight, drawRectBottom), blackPainter);
					modular_size = 0;
				}
			} else {
				modular_size++;
			}
		}
		
		// hri文字の印刷
		if (mShowHRI) {
			// The text box is painted white over the lower part of the bars, so the bars stay full
			// height only above the text.
			drawHRIText(canvas, mHRIText, mTextSize, barcodeWidth, mWidthRatio * 4.0f);
		}
		
		return barcodeBitmap;
	}

	/************************************************************************/
	/* 各バーコードのやり方の違いを吸収するための共通部分の補助メソッド */
	/************************************************************************/
	protected final int getTypeIndex(LWPrintBarcode.Type type) {
		// enumの定義順をネイティブ側に渡すindexとして使う
		return Arrays.asList(LWPrintBarcode.Type.values()).indexOf(type);
	}
	/**
	 * Medium and any other value give 0, Small gives 1 and Large gives 2; the index selects the
	 * wide element width {5, 4, 6}.
	 */
	protected final int getRatioIndex(LWPrintBarcode.Ratio ratio) {
		switch(ratio) {		
		case Large:
			return 2;
		case Small:
			return 1;
		default:
			break;
		}
		// defaultはmedium
		return 0;
	}

	/**
	 * The box is filled white, then each character is centred in an equal share of its width, with
	 * the baseline raised by the descent. Example: 130 px and 13 characters give character i a
	 * centre at left + 10i + 5.
	 */
	protected final void drawTextAtEqualSpaces(Canvas canvas, String text, float textSize, RectF rect) {
		Paint backgroundPaint= new Paint();
		backgroundPaint.setColor(android.graphics.Color.WHITE);
		
		canvas.drawRect(rect, backgroundPaint);
		
		Paint textPainter = new Paint();
		// テキストのサイズ設定
		textPainter.setTextSize(textSize);
		// 各文字を割り当てた幅の中央に描画する
		textPainter.setTextAlign(Paint.Align.CENTER);
		
		int textLength = text.length();
		float spaceForAFont = rect.width() / textLength;

		for (int i = 0; i < textLength; i++) {
			// 均等に少しずつ左位置を移動する。
			float textLeft = rect.left + i * spaceForAFont;
			// 中心位置はこんなかんじで。
			float textCenterX = textLeft + spaceForAFont / 2;
			canvas.drawText(text.substring(i, i + 1), textCenterX, rect.bottom - textPainter.descent(), textPainter);
		}
	}
	
	/**
	 * テキストの高さ
	 * @return
	 */
	protected final float getTextSize() {
		return mTextSize;
	}
	
	/**
	 * ascent is negative, so this is the full line height from the top of the ascent to the bottom
	 * of the descent.
	 */
	protected final float getActualTextHeight(float textSize) {
		Paint textPainter = new Paint();

		// テキストのサイズ設定
		textPainter.setTextSize(textSize);
		return textPainter.descent() - textPainter.ascent();
	}

	/**
	 * Integer division applies to mResolution / 10, so 365 dpi gives a minimum of 36 px.
	 */
	protected float getLeftMargin(float drawingLength) {
		if (drawingLength * 10 > mResolution / 10) {
			return drawingLength * 10;
		}
		return mResolution / 10;
	}
	protected float getRightMargin(float drawingLength) {
		return getLeftMargin(drawingLength);
	}

	/**
	 * The text spans barcodeWidth from the left margin, and its bottom sits on the image's bottom
	 * edge.
	 */
	protected void drawHRIText(Canvas canvas, String hriText, float textSize, float barcodeWidth, float marginWidth) {
		float drawPositionX = getLeftMargin(marginWidth);
		float drawPositionY = mHeight - getActualTextHeight(textSize);
		
		drawTextAtEqualSpaces(canvas, hriText, textSize, new RectF(drawPositionX, drawPositionY, drawPositionX + barcodeWidth, mHeight));
	}
	
	protected byte getCheckDigit(byte[] checkSumObtainTargetData, int typeIndex) {
		// CODE128ではこの関数は使われない。
		return nativeGetCheckDigit(checkSumObtainTargetData, typeIndex);
	}
	
	protected byte[] getBarcodeData(byte[] bytes, int typeIndex, int ratioIndex, boolean checkSum) {
		return nativeGetBarcodeData(bytes, typeIndex, ratioIndex, checkSum);
	}
	
	/**
	 * バーコードとして不正な文字がコードに含まれていないか。
	 * @param code バーコード本文。utf-8エンコード文字列
	 * @param allowChars バーコードで使える文字の列
	 * @return バーコード作成可能な文字列ならtrue
	 */
	protected boolean checkCompositionOfCode(byte[] code, String allowChars) {
		// 各バーコード用の文字構成チェック
		try {
			// Each UTF-16 index must hold a code point found in allowChars; an empty code passes.
			String inputChars = new String(code, "UTF-8");
			for (int i = 0; i < inputChars.length(); i++) {
				if (allowChars.indexOf(inputChars.codePointAt(i)) == -1) {
					return false;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/************************************************************************/
	/* Symbol encoding (ZXing) */
	/************************************************************************/
	private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
	/**
	 * As in CODE39_CHARS, a character's index is its value in the check digit sum.
	 */
	private static final String NW7_CHARS = "0123456789-$:/.+ABCD";

	/**
	 * Bars of the whole symbol (start/stop and check digit included in the data), one bit a
	 * module, most significant bit first, 1 = bar; empty if the data cannot be encoded. A narrow
	 * element is two modules, a wide one 4, 5 or 6 for the Small, Medium or Large ratio; JAN and
	 * UPC symbols have no wide elements, each of their modules is two.
	 */
	private byte[] nativeGetBarcodeData(byte[] checkSumObtainTargetData, int typeIndex, int ratioIndex, boolean checkSum) {
		// ISO-8859-1 maps each byte to exactly one char, so the text indices match the byte
		// positions.
		String text = new String(checkSumObtainTargetData, StandardCharsets.ISO_8859_1);
		boolean[] bars;
		// A ZXing run of at least zxingWide equal modules is read as a wide element; the ITF
		// writer uses 3 modules for a wide element, and the other writers 2.
		int zxingWide = 2;
		try {
			switch (LWPrintBarcode.Type.values()[typeIndex]) {
				case CODE39:
					// ZXing adds the '*' start/stop itself
					bars = new Code39Writer().encode(text.substring(1, text.length() - 1));
					break;
				case NW7:
					bars = new CodaBarWriter().encode(text);
					break;
				case ITF:
					bars = new ITFWriter().encode(text);
					zxingWide = 3;
					break;
				case JAN13:
					// Types without wide elements ignore ratioIndex and only double every module.
					return packBits(new EAN13Writer().encode(text), 2);
				case JAN8:
					return packBits(new EAN8Writer().encode(text), 2);
				case UPCE:
					return packBits(new UPCEWriter().encode(text), 2);
				case UPCA:
					// UPCAWriter draws a matrix only: its one row, without quiet zones
					BitMatrix row = new UPCAWriter().encode(text, BarcodeFormat.UPC_A, 0, 1, Collections.singletonMap(EncodeHintType.MARGIN, 0));
					bars = new boolean[row.getWidth()];
					for (int i = 0; i < bars.length; i++) bars[i] = row.get(i, 0);
					return packBits(bars, 2);
				default:
					return new byte[0];
			}
		} catch (IllegalArgumentException | WriterException e) {
			// Content that the writer rejects yields an empty array.
			return new byte[0];
		}
		// ratioIndex 0 (Medium) gives 5, 1 (Small) gives 4 and 2 (Large) gives 6.
		int wide = new int[] {5, 4, 6}[ratioIndex];
		List<Boolean> modules = new ArrayList<Boolean>();
		for (int i = 0; i < bars.length; ) {
			int run = 1;
			while (i + run < bars.length && bars[i + run] == bars[i]) run++;
			// A narrow run of length r becomes 2r modules, and a wide run becomes `wide` modules;
			// for Medium Code 39, bars 1,1,0 become five 1s and then two 0s.
			for (int k = (run >= zxingWide ? wide : 2 * run); k > 0; k--) modules.add(bars[i]);
			i += run;
		}
		boolean[] scaled = new boolean[modules.size()];
		for (int i = 0; i < scaled.length; i++) scaled[i] = modules.get(i);
		// The modules are already expanded, so the scale is 1.
		return packBits(scaled, 1);
	}

	/**
	 * The array already holds a placeholder in the check slot, and that slot is left out of the
	 * sum. CODE39 example: "*AB *" sums A=10 and B=11 to 21, which gives 'L'.
	 */
	protected byte nativeGetCheckDigit(byte[] checkSumObtainTargetData, int typeIndex) {
		byte[] d = checkSumObtainTargetData;
		int sum = 0;
		switch (LWPrintBarcode.Type.values()[typeIndex]) {
			case CODE39:
				// "*data?*": modulo 43 of the data characters
				for (int i = 1; i < d.length - 2; i++) sum += CODE39_CHARS.indexOf(d[i]);
				return (byte) CODE39_CHARS.charAt(sum % 43);
			case NW7:
				// "Adata?B": modulo 16 of all characters but the check slot
				for (int i = 0; i < d.length; i++) if (i != d.length - 2) sum += NW7_CHARS.indexOf(d[i]);
				return (byte) NW7_CHARS.charAt((16 - sum % 16) % 16);
			case UPCE:
				// the check digit of the UPC-A code that the UPC-E code stands for
				d = UPCEReader.convertUPCEtoUPCA(new String(d, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
				// fall through
			case ITF:
			case JAN13:
			case JAN8:
			case UPCA:
				// "digits?": modulo 10, weights 3 and 1 from the right
				for (int i = d.length - 2, w = 3; i >= 0; i--, w = 4 - w) sum += (d[i] - '0') * w;
				return (byte) ('0' + (10 - sum % 10) % 10);
			default:
				return 0;
		}
	}

	/** each element repeated scale times */
	static byte[] packBits(boolean[] modules, int scale) {
		// Example: modules {true, false} at scale 2 give bits 1100, so one byte 0xC0; unused low
		// bits stay 0.
		byte[] packed = new byte[(modules.length * scale + 7) / 8];
		for (int i = 0; i < modules.length * scale; i++) {
			if (modules[i / scale]) packed[i / 8] |= (byte) (0x80 >> (i % 8));
		}
		return packed;
	}
}
