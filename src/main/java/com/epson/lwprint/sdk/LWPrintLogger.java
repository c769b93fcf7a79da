/*
 * Gives static shortcuts to android.util.Log at the debug, error, info, verbose and warning
 * levels. Each level has four forms: with the default tag or a caller-given tag, and with or
 * without a Throwable. heap writes the native heap's free, allocated and total sizes as one
 * verbose line.
 */
package com.epson.lwprint.sdk;

import android.os.Debug;
import android.util.Log;

public class LWPrintLogger
{
	/**
	 * Tag for every overload that takes no tag argument, including heap().
	 */
	private static final String TAG = "LWPrint SDK";

	public static final void d(String message){
		Log.d(TAG, message);
	}

	public static final void d(String message, Throwable throwable){
		Log.d(TAG, message, throwable);
	}

	/**
	 * Overloads that take a tag pass it to Log unchanged, so callers such as LWPrint can log under
	 * their own class name.
	 */
	public static final void d(String tag, String message){
		Log.d(tag, message);
	}

	public static final void d(String tag, String message, Throwable throwable){
		Log.d(tag, message, throwable);
	}

	public static final void e(String message){
		Log.e(TAG, message);
	}

	public static final void e(String message, Throwable throwable){
		Log.e(TAG, message, throwable);
	}

	public static final void e(String tag, String message){
		Log.e(tag, message);
	}

	public static final void e(String tag, String message, Throwable throwable){
		Log.e(tag, message, throwable);
	}

	public static final void i(String message){
		Log.i(TAG, message);
	}

	public static final void i(String message, Throwable throwable){
		Log.i(TAG, message, throwable);
	}

	public static final void i(String tag, String message){
		Log.i(tag, message);
	}

	public static final void i(String tag, String message, Throwable throwable){
		Log.i(tag, message, throwable);
	}

	public static final void v(String message){
		Log.v(TAG, message);
	}

	public static final void v(String message, Throwable throwable){
		Log.v(TAG, message, throwable);
	}

	public static final void v(String tag, String message){
		Log.v(tag, message);
	}

	public static final void v(String tag, String message, Throwable throwable){
		Log.v(tag, message, throwable);
	}

	public static final void w(String message){
		Log.w(TAG, message);
	}

	public static final void w(String message, Throwable throwable){
		Log.w(TAG, message, throwable);
	}

	public static final void w(String tag, String message){
		Log.w(tag, message);
	}

	public static final void w(String tag, String message, Throwable throwable){
		Log.w(tag, message, throwable);
	}

	public static final void heap(){
		heap(TAG);
	}

	public static final void heap(String tag){
		StringBuilder builder = new StringBuilder();
		builder.append("heap : ");
		// / To KByte.
		long free = Debug.getNativeHeapFreeSize() / 1024;
		long allocated = Debug.getNativeHeapAllocatedSize() / 1024;
		long total = Debug.getNativeHeapSize() / 1024;
		builder.append("Free=").append(Long.toString(free)).append("kb");
		builder.append(", Allocated=").append(Long.toString(allocated))
				.append("kb");
		builder.append(", Size=").append(Long.toString(total)).append("kb");

		// Goes through v, so the line logs only at verbose level, under the given tag.
		LWPrintLogger.v(tag, builder.toString());
	}
}
