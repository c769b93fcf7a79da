package com.obdetro.resinity.demo;

/**
 * File name parts, split at the last '.': "Image.plist" gives "Image" and "plist".
 */
public class LWPrintSampleUtil {

    /**
     * No dot gives the whole name; "a.b.c" gives "a.b".
     */
    public static String getPreffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * No dot gives ""; "a.b.c" gives "c".
     */
    public static String getSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
