package com.epson.lwprint.sdk;

import android.os.Debug;
import android.util.Log;

/**
 * Thin wrappers over android.util.Log. Overloads without a tag use "LWPrint SDK", and the others
 * pass the caller's tag unchanged. No level filtering happens here, so every call reaches Log.
 */
public class LWPrintLogger
{
	private static final String TAG = "LWPrint SDK";

	public static final void d(String message){
		Log.d(TAG, message);
	}

	public static final void d(String message, Throwable message1){
		Log.d(TAG, message, message1);
	}

	public static final void d(String tag, String message){
		Log.d(tag, message);
	}

	public static final void d(String tag, String message, Throwable message1){
		Log.d(tag, message, message1);
	}

	public static final void e(String message){
		Log.e(TAG, message);
	}

	public static final void e(String message, Throwable message1){
		Log.e(TAG, message, message1);
	}

	public static final void e(String tag, String message){
		Log.e(tag, message);
	}

	public static final void e(String tag, String message, Throwable message1){
		Log.e(tag, message, message1);
	}

	public static final void i(String message){
		Log.i(TAG, message);
	}

	public static final void i(String message, Throwable message1){
		Log.i(TAG, message, message1);
	}

	public static final void i(String tag, String message){
		Log.i(tag, message);
	}

	public static final void i(String tag, String message, Throwable message1){
		Log.i(tag, message, message1);
	}

	public static final void v(String message){
		Log.v(TAG, message);
	}

	public static final void v(String message, Throwable message1){
		Log.v(TAG, message, message1);
	}

	public static final void v(String tag, String message){
		Log.v(tag, message);
	}

	public static final void v(String tag, String message, Throwable message1){
		Log.v(tag, message, message1);
	}

	public static final void w(String message){
		Log.w(TAG, message);
	}

	public static final void w(String message, Throwable message1){
		Log.w(TAG, message, message1);
	}

	public static final void w(String tag, String message){
		Log.w(tag, message);
	}

	public static final void w(String tag, String message, Throwable message1){
		Log.w(tag, message, message1);
	}

	/**
	 * Logged at verbose level under the default tag.
	 */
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

		LWPrintLogger.v(tag, builder.toString());
	}
}
