package com.epson.lwprint.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
		// changed. That copy is binarized in place, and a false result gives null.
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
		Matrix scale_mat = new Matrix();
		// FILL scales each axis on its own, so aspect ratio is not kept. A 100x50 source drawn
		// into 200x200 is stretched 2x across and 4x down.
		scale_mat.setRectToRect(src_rect, print_rect, Matrix.ScaleToFit.FILL);

		output_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output_bitmap);
		// The white fill comes first so transparent source pixels turn white before binarization,
		// instead of staying transparent black.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(src, scale_mat, new Paint());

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
	private static boolean nativeConvertByThreshold(Bitmap bm,
			int nThreshold, int nInverted) {
		if (bm == null) return false;
		int w = bm.getWidth(), h = bm.getHeight();
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = monochrome(gray(pixels[i]) < nThreshold, nInverted);
		}
		bm.setPixels(pixels, 0, w, 0, 0, w, h);
		return true;
	}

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
	private static boolean nativeConvertByDither(Bitmap bm, int nInverted) {
		if (bm == null) return false;
		int w = bm.getWidth(), h = bm.getHeight();
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);
		// Floyd-Steinberg error diffusion
		float[] level = new float[w * h];
		for (int i = 0; i < pixels.length; i++) level[i] = gray(pixels[i]);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				boolean black = level[i] < 128;
				float error = level[i] - (black ? 0 : 255);
				if (x + 1 < w) level[i + 1] += error * 7 / 16;
				if (y + 1 < h) {
					if (x > 0) level[i + w - 1] += error * 3 / 16;
					level[i + w] += error * 5 / 16;
					if (x + 1 < w) level[i + w + 1] += error / 16;
				}
				pixels[i] = monochrome(black, nInverted);
			}
		}
		bm.setPixels(pixels, 0, w, 0, 0, w, h);
		return true;
	}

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
	private static boolean nativeConvertByScreen(Bitmap bm, int nInverted) {
		if (bm == null) return false;
		// ordered 4x4 screen
		final int[] screen = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};
		int w = bm.getWidth(), h = bm.getHeight();
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				pixels[i] = monochrome(gray(pixels[i]) < screen[(y % 4) * 4 + x % 4] * 16 + 8, nInverted);
			}
		}
		bm.setPixels(pixels, 0, w, 0, 0, w, h);
		return true;
	}

	private static int gray(int argb) {
		return (299 * ((argb >> 16) & 0xFF) + 587 * ((argb >> 8) & 0xFF) + 114 * (argb & 0xFF)) / 1000;
	}

	private static int monochrome(boolean black, int inverted) {
		return (black != (inverted != 0)) ? Color.BLACK : Color.WHITE;
	}

}
