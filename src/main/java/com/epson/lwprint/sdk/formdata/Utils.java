package com.epson.lwprint.sdk.formdata;

import android.util.Log;

public class Utils {
	
	/**
	 * Retrieve a value of an enumeration from a string.
	 * The constant name is the part of the string that follows the enum's simple class name.
	 * @param enumDef Enum definition.
	 * @param value String containing the value.
	 * @return The matching enum constant, or null if there is none.
	 */
	public static <T extends Enum<T>> T getEnumValue(final Class<T> enumDef, final String value) {
		// Example: for enum Align and value "AlignCenter", the text after "Align" is "Center",
		// giving Align.Center.
		String enumName = enumDef.getSimpleName();
		int len = enumName.length();
		if (value != null) {
			// The class name may appear anywhere in the string; only its first occurrence is used.
			int index = value.indexOf(enumName);
			if (index != -1) {
				String stringEnum = value.substring(index + len);
				try {
					return Enum.valueOf(enumDef, stringEnum);
				} catch (Exception e) {
					// A suffix that names no constant is logged and yields null.
					Log.d("Print SDK Error!", "value \"" + value + "\" does not exist.");
				}
			}
		}
		return null;
	}
	
	/**
	 * prevent creating instances.
	 */
	private Utils(){}

}
