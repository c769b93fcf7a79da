package com.epson.lwprint.sdk.formdata;

import java.util.Map;

/**
 * The frame inside a label's margins that holds the form's objects (made by ObjectDataTopFrame).
 */
public class ObjectDataSecondFrame extends ObjectDataFrame {
	/**
	 * Behaves as ObjectDataFrame. The type only marks the inner frame.
	 */
	public ObjectDataSecondFrame(Map<String, Object> content, Map<String, Object> parameters, ObjectDataFactory factory) {
		super(content, parameters, factory);
	}
}
