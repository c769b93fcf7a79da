package com.epson.lwprint.sdk;

import android.content.Context;
import android.util.Log;

import com.epson.lwprint.sdk.android.androidcore.PrintController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Front end over PrintController. It holds the Context, the callback and the printer information,
 * and answers model questions by looking up the "usbmdl" entry in LWPrintProductInformation.
 */
public class LWPrint 
{
    private final String TAG = getClass().getSimpleName();

    Context context;

	/** listener is the callbacks used to confirm the status of SDK and application. */
	LWPrintCallback listener = null;

	/** provider is used by application for provide some necessary data for printing. */
	private LWPrintDataProvider provider = null;

	Map<String, Integer> mapPrinterStatus = null;

	/** Printer information, kept when calling "setPrinterInformation()" */
	Map<String, String> _printerInfo;

	PrintController _printController;

	/// Construct
	private LWPrint() {
		super();
		// The controller is created and linked back to this instance before any public method can
		// run, so the methods below use it without a null check.
		_printController = new PrintController();
		_printController.setCaller(this);

		Log.i("Print SDK", "Copyright (C) SEIKO EPSON CORPORATION 2013-2015. All rights reserved.");
	}

    /**
     * The only public constructor, so every instance goes through the private one and always has a
     * controller.
     */
    public LWPrint(Context _context) {
        this();
        context = _context;
    }

	private boolean _cancelRequest = false;

	public static final String getVersion() { return LWPrintProductInformation.getVersion(); }

    public Context getContext() {
        return context;
    }

    public LWPrintCallback getCallback() {
        return listener;
    }
    public void setCallback(LWPrintCallback listener) {
        this.listener = listener;
    }

	/**
	 * Get progress of printing
	 *  @return
	 */
	public float getProgressOfPrint() {
		return _printController.getProgressOfPrint();
	}

	/**
	 * Get the page number of the job which is printing.
	 */
	public int getPageNumberOfPrinting() {
		// Locking on this serialises the controller queries here with fetchPrinterStatus and
		// getDeviceInformation, which lock the same monitor.
		synchronized (this) {
			return _printController.getPageNumberOfPrinting();
		}
	}

	/**
	 * Get the device information which has been set
	 * @return  Printer information map
	 */
	public Map<String, String> getPrinterInformation() {
		return _printerInfo;
	}

	/**
	 * Set the device information into LWPrint
	 * @param information    
	 */
	public void setPrinterInformation(Map<String, String> information) {
		_printController.setPrinterInformation(information);
		// The stored map is read back from the controller, not taken from the argument, so
		// getPrinterInformation returns whatever the controller holds, which may be null.
		_printerInfo = _printController.getPrinterInformation();

		if(null != _printerInfo)
			LWPrintLogger.d(TAG, "setPrinterInformation: " + _printerInfo.toString());
	}

	/**
	 * Do printing with the necessary parameters from Application.
	 * @param dataProvider The provider of the form data.
	 * @param params The print parameters.
	 */
    public void doPrint(LWPrintDataProvider dataProvider,
			final Map<String, Object> params) {
		// A null parameter map, or a job already running, ends the call with no callback.
		if (null == params) {
			return;
		}

		if (true == _printController.isPrinting())
			return;

        // The provider is replaced only after those checks, so a rejected call keeps the previous
        // provider.
        provider = dataProvider;
        LWPrintFormDraw lwPrintFormDraw = new LWPrintFormDraw(provider);
        int tapeWidth = 0;
        if(params.containsKey("ParameterKeyTapeWidth")){
            Object value = params.get("ParameterKeyTapeWidth");
            if(value instanceof Integer){
                tapeWidth = (Integer)value;
            }
        }
        lwPrintFormDraw.setTapeWidth(tapeWidth);
        int tempTapeWidth = lwPrintFormDraw.getTapeWidth();
        // A missing or non-Integer tape width stays 0. That value, like any outside 1..7 such as
        // 9, is replaced by 5.
        if(tempTapeWidth < 1 || tempTapeWidth > 7){
            lwPrintFormDraw.setTapeWidth(5);
        }
        // Resolution comes from the current printer information, so setPrinterInformation must
        // come before doPrint. With none set, this is 360.
        lwPrintFormDraw.setResolution(getResolution());

        // The draw callback and delegate are installed on every call, so a listener changed
        // through setCallback takes effect on the next job.
        _printController.setDrawCallback(lwPrintFormDraw);
        _printController.setDelegate(listener);
		_printController.doPrint(params);
	}

	/**
	 * Do tape feeding.
	 * @param length the feed parameter passed to the print controller
	 */
	public void doTapeFeed(int length) {
		// The current listener is passed before each request so that it receives the callbacks for
		// this request.
		_printController.setDelegate(listener);
		_printController.doTapeFeed(length);
	}

	/**
	 * Resume the cancelled job.
	 */
	public void resumeOfPrint() {
		_printController.setDelegate(listener);
		_printController.resumeOfPrint();
	}
	
	/**
	 * Request cancel of the printing job.
	 */
	public void cancelPrint() {
		_printController.setDelegate(listener);
		_printController.cancelPrint();
	}
	
	/**
	 * Fetch the status map from device.
	 * @return The status map, the goal for fetch.
	 */
	public Map<String, Integer> fetchPrinterStatus() {
		synchronized (this) {
			return _printController.fetchPrinterStatus();
		}
	}
	
	/**
	 * Get the device information from the print controller.
	 * @return The device information map.
	 */
	public Map<String, String> getDeviceInformation() {
		synchronized (this) {
			return _printController.getDeviceInformation();
		}
	}

	/**
	 * A missing or null status gives -2. That value, and anything else outside -1..11, becomes 0:
	 * 12 gives 0, while -1 stays -1.
	 */
	public int getTapeWidthFromStatus(Map<String, Integer> status) {
		int kind = -2;
		if (status != null && status.containsKey("StatusKeyTapeWidth") && status.get("StatusKeyTapeWidth") != null)
			kind = status.get("StatusKeyTapeWidth").intValue();
		if (kind < -1 || kind > 11) {
			kind = 0; // / unknown tape width.
		}

		LWPrintLogger.d(TAG, "getTapeWidthFromStatus(): " + kind);
		return kind;
	}

	public int getTapeKindFromStatus(Map<String, Integer> status) {
		int kind = 0;
		if (status != null && status.containsKey("TR") && status.get("TR") != null)
			kind = status.get("TR").intValue();
		if (kind < 0) {
			kind = 0; // / unknown tape kind.
		}
		
		LWPrintLogger.d(TAG, "getTapeKindFromStatus(): " + kind);
		return kind;
	}

	public int getDeviceErrorFromStatus(Map<String, Integer> status) {
		LWPrintLogger.d(TAG, "getDeviceErrorFromStatus(): " + _printController.getDeviceErrorFromStatus(status));
		return _printController.getDeviceErrorFromStatus(status);
	}

	/**
	 * Splits the model's comma-separated tape list, e.g. "2,3,4,5,6" gives [2,3,4,5,6].
	 * Non-integer entries are dropped, and an unknown model gives an empty list.
	 */
	public List<Integer> getKindOfTape() {
		// get model name
		String modelName = "";
		if(_printerInfo != null && _printerInfo.containsKey("usbmdl") && _printerInfo.get("usbmdl") != null)
			modelName = _printerInfo.get("usbmdl");

		LWPrintProductInformation productInformation = new LWPrintProductInformation();
		Map<String, String> map = productInformation.getInformation(modelName);
		String kindOfTape = null;
		if (map != null)
			kindOfTape = map.get(LWPrintProductInformation.LWPrintProductKindOfTape);
		List<Integer> tapes = new ArrayList<Integer>();
		if (kindOfTape != null) {
			String[] strs = kindOfTape.split(",");
			for (int i = 0; i < strs.length; i++) {
				try{
					tapes.add(Integer.valueOf(strs[i]));
				}
				catch(NumberFormatException e)
				{
                }
			}
		}
		return tapes;
	}

	/**
	 * Unlike the other lookups, this returns null rather than "" when no model is known.
	 */
	public String getModelName() {
		// get model name
		String modelName = null;
		if(_printerInfo != null && _printerInfo.containsKey("usbmdl")){
			modelName = _printerInfo.get("usbmdl");
		}
		return modelName;
	}

	/**
	 * Falls back to 360 when the model is unknown or its entry is missing or not numeric.
	 */
	public int getResolution() {
		// get model name
		String modelName = "";
		if(_printerInfo != null && _printerInfo.containsKey("usbmdl") && _printerInfo.get("usbmdl") != null)
			modelName = _printerInfo.get("usbmdl");

		LWPrintProductInformation productInformation = new LWPrintProductInformation();
		Map<String, String> map = productInformation.getInformation(modelName);
		String resolution = null;
		int nResolution = 360; // default resolution
		if (map != null) {
			resolution = map
					.get(LWPrintProductInformation.LWPrintProductResolution);
            if (resolution != null) {
                try {
                    nResolution = Integer.parseInt(resolution);
                } catch (NumberFormatException ex) {
                    nResolution = 360;
                }
            }
		}

		LWPrintLogger.d(TAG, "getResolution(): " + nResolution);
		return nResolution;
	}
	
	/**
	 * True only when the model's entry equals "YES" ignoring case, so unknown models give false.
	 */
	public boolean isSupportHalfCut() {
		// get model name
		String modelName = "";
		if(_printerInfo != null && _printerInfo.containsKey("usbmdl") && _printerInfo.get("usbmdl") != null)
			modelName = _printerInfo.get("usbmdl");

		LWPrintProductInformation productInformation = new LWPrintProductInformation();
		Map<String, String> map = productInformation.getInformation(modelName);
		String halfcut = null;
		if (map != null) {
			halfcut = map.get(LWPrintProductInformation.LWPrintProductHalfcut);
		}

		boolean bHalfcut = (null != halfcut && "YES".equalsIgnoreCase(halfcut));

		LWPrintLogger.d(TAG, "isSupportHalfCut(): " + bHalfcut);
		return bHalfcut;
	}

	/**
	 * Reads the LowSpeed entry with the same "YES" rule as isSupportHalfCut.
	 */
	public boolean isPrintSpeedSupport() {
		// get model name
		String modelName = "";
		if(_printerInfo != null && _printerInfo.containsKey("usbmdl") && _printerInfo.get("usbmdl") != null)
			modelName = _printerInfo.get("usbmdl");

		LWPrintProductInformation productInformation = new LWPrintProductInformation();
		Map<String, String> map = productInformation.getInformation(modelName);
		String lowSpeed = null;
		if (map != null) {
			lowSpeed = map.get(LWPrintProductInformation.LWPrintProductLowSpeed);
		}

		boolean bLowSpeed = (null != lowSpeed && "YES".equalsIgnoreCase(lowSpeed));

		LWPrintLogger.d(TAG, "isPrintSpeedSupport(): " + bLowSpeed);
		return bLowSpeed;
	}

	/// no caller; there is no model without a printer's information
	private static String getModelNameFromJNI() {
		return null;
	}


}
