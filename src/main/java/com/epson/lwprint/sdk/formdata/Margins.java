package com.epson.lwprint.sdk.formdata;

/**
 * End margins of a tape label, form value "LWMargins<name>" (ObjectDataTopFrame).
 */
enum Margins {
	/**
	 * Constant names must match the text after "LWMargins" in the form.
	 */
	Minimum,
	Standard,
	Large,
	NumberMM,
	NumberInch
}
