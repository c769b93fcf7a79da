/*
 * Logs each ThermaLib client callback at info level under the tag "ClientCallbackBase". Each
 * callback turns its event into a message and passes it to one of the inform overloads, which
 * build the line with makeLogString. That line starts with the device's serial number and a colon
 * when a device is given, and is the bare message otherwise. The timestamp reaches makeLogString
 * but is not put into the text; a subclass overriding the protected makeLogString receives it.
 */
package uk.co.galnorio.thermalib;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * LoggingClientCallbacks.java
 * <p>
 * Client callbacks that log every received event.
 * <p>
 */
public class LoggingClientCallbacks implements ThermaLib.ClientCallbacks {
    private final static SimpleDateFormat timestampFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Passes null as the device, so the line has no serial prefix; the device appears through its
     * own toString instead.
     */
    public void onNewDevice(Device callingDevice, long timestamp) {
        inform(null, String.format("Device detected: %s", callingDevice.toString()), timestamp);
    }

    @Override
    public void onDeviceDeleted(String deviceAddress, int transportType) {
        inform(null, String.format("Device deleted: address=%s, transportType=%d", deviceAddress, transportType));
    }

    /**
     * Uses the overload without a timestamp, so 0 reaches makeLogString.
     */
    public void onDeviceConnectionStateChanged(Device callingDevice, Device.ConnectionState connectionState, long timestamp) {
        inform(callingDevice, String.format("Device connection state changed to %s", connectionState.toString()));
    }

    public void onBatteryLevelReceived(Device callingDevice, int batteryLevel, long timestamp) {
        inform(callingDevice, "Battery level received: level is " + batteryLevel + " percent", timestamp);
    }

    public void onDeviceUpdated(Device callingDevice, long timestamp) {
        inform(callingDevice, "Update received.", timestamp);
    }

    public void onRefreshComplete(Device callingDevice, long timestamp) {
        inform(callingDevice, "Refresh complete", timestamp);
    }

    public void onScanComplete(int resultCode, int numDevices) {
        inform(null, String.format("Scan completion received: number of devices %d. Code: %d", numDevices, resultCode));
    }

    public void onMessage(Device callingDevice, String message, long timestamp) {
        // The format string has a single placeholder, so only the message is placed into the text.
        inform(callingDevice, String.format("Message received: %s", message, timestamp));
    }

    public void onDeviceReady(Device callingDevice, long timestamp) {
        inform(callingDevice, "Device became ready");
    }

    public void onDeviceNotificationReceived(Device callingDevice, int notificationType, byte[] payload, long timestamp) {
        // %02x prints the notification type as at least two hex digits, so 5 gives "05" and 12
        // gives "0c". Arrays.toString renders the payload like "[1, 2]", or "null" for a null
        // array.
        inform(callingDevice, String.format("Notification received: id=%02x, payload=%s", notificationType, Arrays.toString(payload)), timestamp);
    }

    public void onRssiUpdated(Device callingDevice, int newRssiValue) {
        inform(callingDevice, String.format("RSSI updated: new value %d", newRssiValue));
    }

    @Override
    public void onUnexpectedDeviceDisconnection(Device callingDevice, long timestamp) {
        // Calls getDeviceName on the device, so a null device throws here; the serial prefix is
        // added on top of the name.
        inform(callingDevice, String.format("Unexpected device disconnection: %s", callingDevice.getDeviceName()), timestamp);
    }

    protected void inform(Device callingDevice, String text, long timestamp) {
        Log.i("ClientCallbackBase", makeLogString(callingDevice, text, timestamp));
    }

    /**
     * Supplies 0 as the timestamp for callbacks that have none or do not pass theirs on.
     */
    protected void inform(Device callingDevice, String text) {
        Log.i("ClientCallbackBase", makeLogString(callingDevice, text, 0));
    }

    /**
     * Create logging string.
     * @param device which this message applies to
     * @param message passed in callback
     * @param timestamp passed in callback
     * @return string to be used for logging
     */
    protected String makeLogString(Device device, String message, long timestamp)
    {
        // For serial "SN1" and message "Refresh complete" the result is "SN1:Refresh complete";
        // with a null device it is just "Refresh complete".
        String logString = "";
        if(device != null){
            logString += String.format("%s:%s", device.getSerialNumber(), message);
        }
        else{
            logString += message;
        }

        return logString;
    }
}
