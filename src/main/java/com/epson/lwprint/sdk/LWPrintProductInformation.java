/*
 * Keeps a table of per-model capabilities and a static printable-size lookup. Each new instance
 * builds a map from a model name to a map of string properties. LWPrint creates a fresh instance
 * for each query, looks it up with the printer's reported model name, and parses values such as
 * resolution, halfcut and tape kinds itself. getPrintableSize picks a row of its size table by
 * tape-width code and a column by resolution.
 */
package com.epson.lwprint.sdk;

import java.util.HashMap;
import java.util.Map;

public class LWPrintProductInformation {
	// / The version string of this library.
	public final static String LWPrintProductVersionString = "1.2.2";
	public static final String LWPrintProductResolution = "Resolution";
	public static final String LWPrintProductStatusLength = "Status Length";
	public static final String LWPrintProductHalfcut = "Halfcut";
	public static final String LWPrintProductLowSpeed = "LowSpeed";
	public static final String LWPrintProductCommandLevel = "Command Level";
	public static final String LWPrintProductResumeJob = "Resume Job";
	public static final String LWPrintProductModelNumber = "Model Number";
	public static final String LWPrintProductKindOfTape = "Kind of Tape";

	/// / copyright info
	public static final String COPYRIGHT = "Copyright (C) SEIKO EPSON CORPORATION 2013-2015. All rights reserved.";

	/// get version info
	public static final String getVersion() {
		// LWPrint.getVersion delegates here.
		return LWPrintProductVersionString;
	}
    
    public final static int WAFFLE_STATUS_LENGTH = 20;
    
    /**
     * The values are Map<String,String> but are stored as Object, so getInformation returns them
     * through an unchecked cast.
     */
    Map<String , Object> _information;
	
	public LWPrintProductInformation()
	{
		_information = new HashMap<String, Object>();
		
		Map<String, String> tmp = null;
		
		// LW-1000P
		tmp = new HashMap<String, String>();
		// Every entry stores all eight keys as strings. Numeric entries are parsed by the caller;
		// LWPrint.getResolution, for example, falls back to 360 when parsing fails.
		tmp.put(LWPrintProductResolution, "360");
		tmp.put(LWPrintProductStatusLength, String.valueOf(20));
		tmp.put(LWPrintProductHalfcut, "YES");
		tmp.put(LWPrintProductLowSpeed, "YES");
		tmp.put(LWPrintProductCommandLevel, "3");
		tmp.put(LWPrintProductResumeJob, "YES");
		tmp.put(LWPrintProductModelNumber, "1000");
        // A comma-separated list of tape-width codes; LWPrint.getKindOfTape splits it into
        // integers and drops any piece that does not parse.
        tmp.put(LWPrintProductKindOfTape, "2,3,4,5,6,7");
		_information.put("LW-1000P", tmp);
		
		// LW-600P
		tmp = new HashMap<String, String>();
		tmp.put(LWPrintProductResolution, "180");
		tmp.put(LWPrintProductStatusLength, String.valueOf(8));
		tmp.put(LWPrintProductHalfcut, "NO");
		tmp.put(LWPrintProductLowSpeed, "NO");
		tmp.put(LWPrintProductCommandLevel, "1");
		tmp.put(LWPrintProductResumeJob, "NO");
		tmp.put(LWPrintProductModelNumber, "1001");
        tmp.put(LWPrintProductKindOfTape, "2,3,4,5,6");
		_information.put("LW-600P", tmp);

		// OK1000P
		tmp = new HashMap<String, String>();
		tmp.put(LWPrintProductResolution, "360");
		tmp.put(LWPrintProductStatusLength, String.valueOf(20));
		tmp.put(LWPrintProductHalfcut, "YES");
		tmp.put(LWPrintProductLowSpeed, "YES");
		tmp.put(LWPrintProductCommandLevel, "3");
		tmp.put(LWPrintProductResumeJob, "YES");
		tmp.put(LWPrintProductModelNumber, "1100");
        tmp.put(LWPrintProductKindOfTape, "1,2,3,4,5,6,7");
		_information.put("OK1000P", tmp);

		// OK600P
		tmp = new HashMap<String, String>();
		tmp.put(LWPrintProductResolution, "180");
		tmp.put(LWPrintProductStatusLength, String.valueOf(8));
		tmp.put(LWPrintProductHalfcut, "NO");
		tmp.put(LWPrintProductLowSpeed, "NO");
		tmp.put(LWPrintProductCommandLevel, "1");
		tmp.put(LWPrintProductResumeJob, "NO");
		tmp.put(LWPrintProductModelNumber, "1101");
        tmp.put(LWPrintProductKindOfTape, "1,2,3,4,5,6");
		_information.put("OK600P", tmp);
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, String> getInformation(String modelName)
	{
		// Returns null for a name not in the table. This includes the empty string that LWPrint
		// passes when no model is known.
		return (Map<String, String>) _information.get(modelName);
	}
	
	/**
	 * An entry whose Status Length is "8" returns 8. An unknown model, a missing key or an
	 * unparsable value returns 0.
	 */
	public int getStatusLengthForModel(String strModelName)
	{
		Map<String, String> map = getInformation(strModelName);
		String length = null;
		if(map != null)
		{
			length = map.get(LWPrintProductStatusLength);

            if (length != null) {
                try {
                    return Integer.parseInt(length);
                } catch (NumberFormatException ex) {
                }
            }
		}
		return 0;
	}
	
	public String[] getBonjourSupportModels()
	{
		// A new array is built on each call, so changing it does not affect later calls.
		return new String[] {"(EPSON LW-1000P)", "LW-600P", "(EPSON OK1000P)", "OK600P"};
	}

	// rows indexed by tape width, columns ordered as SizeIndexTable
	private static final int PrintableSizeTable[][] = {
		{0,   0,   0,   0},
		{22,  33,  44,  36},
		{36,  54,  72,  60},
		{54,  81,  108, 90},
		{72,  108, 144, 120},
		{108, 162, 216, 180},
		{128, 192, 288, 240},
		{192, 288, 384, 320},
		{0,   0,   0,   0},
		{0,   0,   0,   0},
		{297, 446, 595, 496},
		{652, 979, 1305, 1088}};

	/**
	 * The position of a resolution in this array selects the column of PrintableSizeTable.
	 */
	private static final int SizeIndexTable[] = {180, 270, 360, 300}; // for indexing

	public static float getPrintableSize(int tapeSize, int dpi){
		// A code outside the table, such as 12 or -1, falls back to row 0, which is all zeros;
		// rows 8 and 9 are zeros too.
		if(tapeSize < 0 || PrintableSizeTable.length <= tapeSize)
			tapeSize = 0;		
		int[] sizeArray = PrintableSizeTable[tapeSize];
		
		int index = -1;
		for(int i = 0; i < SizeIndexTable.length; i++){
			if(SizeIndexTable[i] == dpi){
				index = i;
				break;
			}
		}
		// A resolution not in SizeIndexTable, such as 200, gives 0.0f.
		if(index == -1)
			return 0.0f;
	
		// For tape code 4 at 360 dpi, the match is at index 2, so row {72,108,144,120} gives 144.
		return sizeArray[index];
	}
}
