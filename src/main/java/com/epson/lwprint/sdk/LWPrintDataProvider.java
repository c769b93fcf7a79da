package com.epson.lwprint.sdk;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Supplies a print job: the form (a plist) of each page and the content of its objects by
 * content id. Pages count from 1.
 */
public interface LWPrintDataProvider {
	void startOfPrint();

	void endOfPrint();

	void startPage();

	void endPage();

	int getNumberOfPages();

	/**
	 * page counts from 1 up to getNumberOfPages().
	 */
	InputStream getFormDataForPage(int page);

	/**
	 * contentId names an object in that page's form.
	 */
	String getStringContentData(String contentId, int page);

	Bitmap getBitmapContentData(String contentId, int page);
}
