package com.epson.lwprint.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * This class is about to build an binarized bitmap from original bitmap.
 * 
 * These API will convert a bitmap for print by the threshold, dither or screen
 * method.
 * 
 */
public class LWPrintBitmapBinarizer {

	static {
		// Also loaded by LWPrint. A repeated loadLibrary for the same library in the same class
		// loader has no further effect.
		System.loadLibrary("LWPrint");
	}

	/**
	 * This function will convert a bitmap for print by the threshold method.
	 * 
	 * @param src
	 *            : the original bitmap, for input
	 * @param width
	 *            : the width for output bitmap, for input
	 * @param height
	 *            : the height for output bitmap, for input
	 * @param threshold
	 *            : the threshold value 0-255; for input
	 * @param invert
	 *            : if invert the color, for input
	 * @return the new bitmap we created.
	 */
	public static Bitmap convertByThreshold(Bitmap src, int width, int height,
			int threshold, int invert) {
		// The source is first scaled into a new ARGB_8888 bitmap of width by height, so src is not
		// changed. The native call binarizes that copy in place, and a false result gives null.
		Bitmap dst = null;
		// / The size can not be 0
		dst = convertBitmapSize(src, width, height);

		if (!nativeConvertByThreshold(dst, threshold, invert)) {
			dst = null;
		}
		return dst;
	}

	/**
	 * This function will convert a bitmap for print by the dither method.
	 * 
	 * @param src
	 *            : the original bitmap, for input
	 * @param width
	 *            : the width for output bitmap, for input
	 * @param height
	 *            : the height for output bitmap, for input
	 * @param invert
	 *            : if invert the color, for input
	 * @return the new bitmap we created.
	 */
	public static Bitmap convertByDither(Bitmap src, int width, int height,
			int invert) {
		Bitmap dst = null;
		// / The size can not be 0
		dst = convertBitmapSize(src, width, height);

		if (!nativeConvertByDither(dst, invert)) {
			dst = null;
		}
		return dst;
	}

	/**
	 * This function will convert a bitmap for print by the screen method.
	 * 
	 * @param src
	 *            : the original bitmap, for input
	 * @param width
	 *            : the width for output bitmap, for input
	 * @param height
	 *            : the height for output bitmap, for input
	 * @param invert
	 *            : if invert the color, for input
	 * @return the new bitmap we created.
	 */
	public static Bitmap convertByScreen(Bitmap src, int width, int height,
			int invert) {
		Bitmap dst = null;
		// / The size can not be 0
		dst = convertBitmapSize(src, width, height);

		if (!nativeConvertByScreen(dst, invert)) {
			dst = null;
		}
		return dst;
	}

	private static Bitmap convertBitmapSize(Bitmap src, int width, int height) {
		Bitmap output_bitmap = null;

		// Zero sizes are turned away here because createBitmap throws for them. Negative sizes are
		// not checked and reach createBitmap.
		if (width == 0 || height == 0)
			return null;

		RectF src_rect = new RectF(0, 0, src.getWidth(), src.getHeight());
		RectF print_rect = new RectF(0, 0, width, height);
		Matrix rot_mat = new Matrix();
		// FILL scales each axis on its own, so aspect ratio is not kept. A 100x50 source drawn
		// into 200x200 is stretched 2x across and 4x down.
		rot_mat.setRectToRect(src_rect, print_rect, Matrix.ScaleToFit.FILL);

		output_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output_bitmap);
		// The white fill comes first so transparent source pixels turn white before binarization,
		// instead of staying transparent black.
		canvas.drawColor(0xFFFFFFFF);
		canvas.drawBitmap(src, rot_mat, new Paint());

		return output_bitmap;
	}

	/**
	 * This function will convert a bitmap for print by the threshold method.
	 * The result image will be a monochrome image.
	 * 
	 * @param bm
	 *            : the original bitmap, should be a RGB bitmap.
	 * @param nThreshold
	 *            : the threshold value 0-255
	 * @param nInverted
	 *            : if invert the color
	 * @return if the operation success
	 */
	private static native boolean nativeConvertByThreshold(Bitmap bm,
			int nThreshold, int nInverted);

	/**
	 * This function will convert a bitmap for print by the dither method. The
	 * result image will be a monochrome image.
	 * 
	 * @param bm
	 *            : the original bitmap, should be a RGB bitmap.
	 * @param nInverted
	 *            : if invert the color
	 * @return if the operation success
	 */
	private static native boolean nativeConvertByDither(Bitmap bm, int nInverted);

	/**
	 * This function will convert a bitmap for print by the screen method. The
	 * result image will be a monochrome image.
	 * 
	 * @param bm
	 *            : the original bitmap, should be a RGB bitmap.
	 * @param nInverted
	 *            : if invert the color
	 * @return if the operation success
	 */
	private static native boolean nativeConvertByScreen(Bitmap bm, int nInverted);

}
