/*
 * Transport that serves the simulated device list. startScan reports each available simulator to
 * the listener straight away, on the calling thread. Completion is reported only from stopScan,
 * with error 0 if a scan was running and -1 otherwise. The count passed is the total number of
 * simulators, available or not.
 */
package uk.co.galnorio.thermalib;

import android.content.Context;
import android.util.Log;

import java.util.List;

class SimulationAdapter extends TransportAdapter {
    private boolean scanning = false;

    SimulationAdapter(Context context, String name, TransportListener listener) {
        super(context, name, listener);
    }

    @Override
    void startScan() {
        scanning = true;
        List<? extends SimulatedDevice> simulatorDevices = SimulatedDeviceImpl.getDevices();
        for (SimulatedDevice device: simulatorDevices) {
            Log.d("SimulationAdapter", String.format("Device <%s> is %savailable", device.getSerialNumber(), (device.isAvailable() ? "" : "not ")));
            // Unavailable simulators are only logged and never reach the listener.
            if (device.isAvailable()) getListener().onDeviceFound(this, device);
        }
    }

    @Override
    boolean stopScan() {
        int errorCode;
        if (scanning) {
            scanning = false;
            errorCode = 0;
        } else {
            errorCode = -1;
        }
        // Completion is reported even when no scan was running, so the listener receives the -1 as
        // well.
        getListener().onScanComplete(this, errorCode, SimulatedDeviceImpl.getDevices().size());
        return (errorCode == 0);
    }

    @Override
    boolean isSupported() {
        return true;    // Simulated devices only!
    }

    @Override
    void release() {
        // Nothing to do.
    }

    @Override
    Device createDevice(Context context, String deviceAddress) {
        return SimulatedDeviceImpl.findOrCreate(context, deviceAddress);
    }
}
