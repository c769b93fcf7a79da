/*
 * Holds integer model-number constants and cannot be instantiated. The same numbers appear as
 * strings under the Model Number key in LWPrintProductInformation.
 */
package com.epson.lwprint.sdk;

final public class LWPrintModelNumber 
{
    // / model number definitions
    final public static int ModelNumberLW1000P = 1000;
    final public static int ModelNumberLW600P = 1001;

    final public static int ModelNumberOK1000P = 1100;
    final public static int ModelNumberOK600P = 1101;

    // / Restrict public constructor
    private LWPrintModelNumber() {
    }
}
