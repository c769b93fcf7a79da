/*
 * Turns library broadcast intents back into calls on the client's ThermaLib.ClientCallbacks.
 * onReceive sorts each intent three ways. A deletion is handled straight from its extras. Any
 * other intent with a device address is resolved to a Device through the ThermaLib instance and
 * routed by its action. A scan-complete intent with no address goes to onScanComplete. Timestamps
 * come from the intent's extra and fall back to the time of receipt.
 */
package uk.co.galnorio.thermalib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DeviceEventReceiver extends BroadcastReceiver
{
    /**
     * Tag for every log line, supplied by whoever creates the receiver.
     */
    private final String logTag;
    private ThermaLib.ClientCallbacks callbacks;
    
    DeviceEventReceiver(ThermaLib.ClientCallbacks callbacks, String logTag) {
        this.callbacks = callbacks;
        this.logTag = logTag;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String deviceAddress = intent.getStringExtra("uk.co.galnorio.thermalib.daddr");

        // Deletion is checked before the address lookup, so it is dispatched without needing a
        // Device for that address.
        if (action.equals("uk.co.galnorio.thermalib.ddel")) {
            this.dispatchDeleted(intent);
        } else if (deviceAddress != null) {
            // The lookup can return null; the event is then logged here and dropped by
            // dispatchDeviceEvent.
            Device device = ThermaLib.instance(context).getDeviceWithAddress(deviceAddress);
            if (device == null) Log.e(logTag, String.format("Received broadcast for unknown device: %s", deviceAddress));
            this.dispatchDeviceEvent(device, intent);
        } else if (action.equals("uk.co.galnorio.thermalib.dscncmplt")) {
            // Reached only when there is no address; a scan-complete intent that carries an
            // address goes through dispatchDeviceEvent, with the same extras and defaults.
            this.dispatchScanComplete(intent);
        } else {
            // Only intents with no address and no known action reach this log.
            Log.e(logTag, String.format("Unrecognised broadcast ignored: action=%s", action));
        }
    }

    private void dispatchDeleted(Intent intent) {
        // The transport type defaults to -100 when its extra is missing.
        this.callbacks.onDeviceDeleted(intent.getStringExtra("uk.co.galnorio.thermalib.daddr"), intent.getIntExtra("uk.co.galnorio.thermalib.dtrntyp", -100));
    }


    /**
     * Does nothing for a null device. An action that matches none of the branches is dropped
     * without a log line.
     */
    private void dispatchDeviceEvent(Device device, Intent intent) {
        if (device != null) {
            long timestamp;
            String action = intent.getAction();

            // Falls back to the receipt time, so callbacks always get a timestamp even when the
            // intent was sent without one.
            timestamp = intent.getLongExtra("uk.co.galnorio.thermalib.tmstmp", System.currentTimeMillis());
            if (action.equals("uk.co.galnorio.thermalib.dnew")) {
                Log.d(logTag, "Device was found");
                callbacks.onNewDevice(device, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.dcnxchng")) {
                Log.i(logTag, "Device connection state change to "+device.getConnectionState().toString());
                // The state is read from the device when the intent is handled, not from the
                // intent, so quick successive changes can each report the latest state.
                callbacks.onDeviceConnectionStateChanged(device, device.getConnectionState(), timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.dmsg")) {
                String msg = intent.getStringExtra("uk.co.galnorio.thermalib.dmsgcontent");
                Log.d(logTag, String.format("Device message: %s", msg));
                callbacks.onMessage(device, msg, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.dupd")) {
                callbacks.onDeviceUpdated(device, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.drfrcmplt")) {
                Log.d(logTag,"Device refresh complete");
                callbacks.onRefreshComplete(device, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.drdy")) {
                Log.d(logTag, "Device ready");
                callbacks.onDeviceReady(device, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.dscncmplt")) {
                Log.d(logTag, "Device scan complete");
                int errorNumber = intent.getIntExtra("uk.co.galnorio.thermalib.dscnerrnum", 0);
                int count       = intent.getIntExtra("uk.co.galnorio.thermalib.dcount", 0);
                // onScanComplete gets no device or timestamp; the error number and count both
                // default to 0.
                callbacks.onScanComplete(errorNumber, count);
            } else if (action.equals("uk.co.galnorio.thermalib.dnot")) {
                Log.d(logTag, "Device notification");
                int notificationId = intent.getIntExtra("uk.co.galnorio.thermalib.dnotid", 0);
                byte[] notificationPayload = intent.getByteArrayExtra("uk.co.galnorio.thermalib.dnotpyld");
                callbacks.onDeviceNotificationReceived(device, notificationId, notificationPayload, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.drssi")) {
                Log.d(logTag, "Device RSSI update");
                // Integer.MIN_VALUE marks a missing RSSI, matching BaseDevice's initial value;
                // this callback takes no timestamp.
                int rssi = intent.getIntExtra("uk.co.galnorio.thermalib.drssival", Integer.MIN_VALUE);
                callbacks.onRssiUpdated(device, rssi);
            } else if (action.equals("uk.co.galnorio.thermalib.dbat")) {
                Log.d(logTag, "Device Battery update");
                // A missing battery extra gives a level of 0.
                int level = intent.getIntExtra("uk.co.galnorio.thermalib.dbatlev", 0);
                callbacks.onBatteryLevelReceived(device, level, timestamp);
            } else if (action.equals("uk.co.galnorio.thermalib.unxdscn")) {
                Log.d(logTag, "Device Unexpected Disconnection");
                callbacks.onUnexpectedDeviceDisconnection(device, timestamp);
            }
        }
    }

    private void dispatchScanComplete(Intent intent) {
        int errorNumber = intent.getIntExtra("uk.co.galnorio.thermalib.dscnerrnum", 0);
        int count       = intent.getIntExtra("uk.co.galnorio.thermalib.dcount", 0);
        this.callbacks.onScanComplete(errorNumber, count);
    }

}
