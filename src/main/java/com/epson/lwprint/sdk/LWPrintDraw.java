package com.epson.lwprint.sdk;

import android.graphics.Canvas;

/**
 * What the print controller asks of a job's drawing: pages, their size in dots and their content.
 */
public abstract class LWPrintDraw {
	/**
	 * One begin/end pair per job and per page.
	 */
	public abstract void beginJob();

	public abstract void endJob();

	public abstract void beginPage(int pageNumber);

	public abstract void endPage();

	public abstract int getNumberOfPages();

	/**
	 * Width, height and margin are in dots.
	 */
	public abstract int getContentWidthForPage(int pageNumber);

	public abstract int getContentHeightForPage(int pageNumber);

	public abstract int getContentMarginForPage(int pageNumber);

	public abstract void drawContent(Canvas canvas, int pageNumber);
}
