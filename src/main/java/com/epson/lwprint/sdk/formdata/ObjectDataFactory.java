package com.epson.lwprint.sdk.formdata;

import com.epson.lwprint.sdk.LWPrintDataProvider;

import java.util.Map;

/**
 * Makes the form object of an "LWContentType" entry and hands it the job's data provider, from
 * which it takes its text or image.
 */
public class ObjectDataFactory {
	private final LWPrintDataProvider dataProvider;

	public ObjectDataFactory(LWPrintDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/** null for an unknown content type */
	public ObjectData create(Map<String, Object> item, Map<String, Object> parameters) {
		// An item with no matching ContentType gets null, so the caller can skip it.
		ObjectData.ContentType type = Utils.getEnumValue(ObjectData.ContentType.class, (String) item.get(ObjectData.Consts.ContentType));
		if (type == null) {
			return null;
		}
		ObjectData object;
		switch (type) {
			case Frame:
				// A frame receives the factory so it builds its nested objects the same way,
				// provider included.
				object = new ObjectDataFrame(item, parameters, this);
				break;
			// Horizontal and vertical strings share one class.
			case String:
			case VerticalString:
				object = new ObjectDataString(item, parameters);
				break;
			case Image:
				object = new ObjectDataImage(item, parameters);
				break;
			case QRCode:
				object = new ObjectDataQRCode(item, parameters);
				break;
			case Barcode:
				object = new ObjectDataBarcode(item, parameters);
				break;
			default:
				return null;
		}
		// Every object made here, nested ones included, gets the same job provider.
		object.setDataProvider(dataProvider);
		return object;
	}
}
