package com.obdetro.resinity.demo;

/**
 * A printer's state as PrintQRCode reads it before a job: the device error (0 = none) and the
 * loaded tape's width (0 = no tape).
 */
public class PrinterStatus {
    private int deviceError;
    private int tapeWidth;

    /**
     * Both fields start at 0, which reads as no error and no tape until they are set.
     */
    public int getDeviceError() {
        return deviceError;
    }

    public void setDeviceError(int deviceError) {
        this.deviceError = deviceError;
    }

    public int getTapeWidth() {
        return tapeWidth;
    }

    public void setTapeWidth(int tapeWidth) {
        this.tapeWidth = tapeWidth;
    }
}
