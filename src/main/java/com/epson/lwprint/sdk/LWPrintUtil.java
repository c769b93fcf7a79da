/*
 * Formats bytes for logs as two-digit uppercase hex separated by spaces.
 */
package com.epson.lwprint.sdk;

public class LWPrintUtil {
	/** "1B 7B 03" style, for the logs */
	public static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}
}
