/*
 * Runs a Bluetooth LE scan and turns each new advertiser into a BleDevice for the transport
 * listener. The constructor resolves the default adapter, shows a toast and leaves it null when
 * Bluetooth is off or LE is missing. startScan resets the per-scan state and hands off to the
 * subclass's beginScan. The subclass callback passes filtered results to onDeviceFound, which
 * reports each address once per scan. stopScan ends the scan and always reports onScanComplete,
 * even when nothing was running. Whatever the compat argument, create returns a CompatScanner.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import uk.co.galnorio.thermalib.ble.ScanRecord;

abstract class BleScanner extends TransportAdapter {

    private boolean scanning = false;
    /**
     * Addresses already reported in the current scan; startScan clears it, so a device seen again
     * in a later scan is reported again.
     */
    private Set<String> discoveredAddresses = new HashSet<>();

    /**
     * Reset to 0 by startScan and passed unchanged as the last argument of onScanComplete.
     */
    private int scanState;

    /**
     * Null when Bluetooth is off, LE is unavailable or release has run; isSupported depends on
     * this.
     */
    protected BluetoothAdapter bluetoothAdapter = null;

    private BleScanner(Context context,String label,TransportListener listener) {
        super(context,label,listener);
        // initAdapter is overridable and runs here, before subclass field initializers, so
        // CompatScanner's leCallback keeps its value only because that field has no initializer.
        initAdapter();
    }

    static TransportAdapter create(Context context, TransportListener listener, boolean compat) {
        return new CompatScanner(context, listener);
    }

    protected void initAdapter() {
        BluetoothManager btManager = (BluetoothManager)getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (btManager != null) {
            // The system service is only checked for null; the adapter itself comes from the
            // static default.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Toast.makeText(getContext(), "Bluetooth is not enabled",Toast.LENGTH_SHORT).show();
            } else {
                if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(getContext(), "Bluetooth LE is not available", Toast.LENGTH_SHORT).show();
                    // Clearing the adapter makes isSupported false on hardware without LE, so
                    // startScan refuses to run.
                    bluetoothAdapter = null;
                }
            }
        }
    }

    @Override
    boolean isSupported() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Deduplicates by address. The first sighting builds a BleDevice, logs any scan record and
     * notifies the listener; later sightings are only logged. For example, two results from the
     * same address in one scan give one listener call.
     */
    protected void onDeviceFound(BluetoothDevice btDevice, ScanRecord scanRecord) {
        Log.d("TIMING", "Device detected: " + btDevice.getAddress());

        if (!discoveredAddresses.contains(btDevice.getAddress())) {
            Log.v("BLEAdapter", String.format("New device: %s", btDevice.getAddress()));
            discoveredAddresses.add(btDevice.getAddress());
            BleDevice newDevice = new BleDevice(getContext(),btDevice,scanRecord);

            Log.v("BLEAdapter", String.format("Device Name: %s", btDevice.getName()));
            if (scanRecord != null) {
                Log.v("BLEAdapter", "Device was found as the result of a scan");
                handleScanRecord(scanRecord);
            } else {
                Log.v("BLEAdapter", "Device was not found as the result of a scan");
            }

            getListener().onDeviceFound(this, newDevice);
        } else {
            Log.d("BLEAdapter", String.format("Device with address %s has already been discovered", btDevice.getAddress()));
        }
    }

    private void logScanRecord(ScanRecord record) {
        Log.i("BLEAdapter", String.format("Scan Record: %s", record.toString()));
    }

    protected void handleScanRecord(ScanRecord scanRecord) {
        if (scanRecord != null) {
            logScanRecord(scanRecord);
        }
    }

    @Override
    Device createDevice(Context context,String address) {
        // Needs a non-null adapter, so it is only usable while the adapter is set. The scan record
        // is null because the device comes from an address, not from a scan.
        BluetoothDevice btDevice = bluetoothAdapter.getRemoteDevice(address);
        return new BleDevice(context,btDevice, null);
    }

    @Override
    final void startScan() {
        if (!isSupported()) {
            Toast.makeText(getContext(), "Bluetooth not enabled", Toast.LENGTH_SHORT).show();
        }
        else if (!scanning) {
            scanState = 0;
            scanning = true;
            discoveredAddresses.clear();

            // A scan the platform refuses does not count as running.
            scanning = beginScan();
        }
    }

    @Override
    final boolean stopScan() {
        // -1 means no scan was running; the listener is told either way, and the return value says
        // whether a scan was actually stopped.
        int status = -1;
        boolean success = scanning;

        if (scanning) {
            endScan();
            scanning = false;
            status = 0;
        }

        getListener().onScanComplete(this, status, scanState);

        return success;
    }

    @Override
    void release() {
        // Afterwards isSupported is false, so later startScan calls only show the toast.
        bluetoothAdapter = null;
    }

    abstract boolean beginScan();
    abstract void endScan();

    /**
     * Uses the older startLeScan/stopLeScan calls with a single LeScanCallback that is shared by
     * both.
     */
    private static class CompatScanner extends BleScanner {

        private BluetoothAdapter.LeScanCallback leCallback;

        CompatScanner(Context context,TransportListener listener) {
            super(context,"Bluetooth LE Scanner(Compat)",listener);
        }

        @Override
        protected void initAdapter() {
            super.initAdapter();

            CompatScanner.this.leCallback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice btDevice, int rssi, final byte[] scanBytes) {
                    // Every advertisement is parsed before filtering, because the filter looks
                    // inside the parsed record.
                    final ScanRecord record = ScanRecord.parseFromBytes(scanBytes);

                    // only interested in results that have our manufacturer data
                    if(hasManufacturerData(record))
                        onDeviceFound(btDevice, record);
                }
            };
        }

        /**
         * True only when the record carries manufacturer-specific data under identifier 0x0376.
         */
        private boolean hasManufacturerData(ScanRecord record) {
            // only register scan records that are for us.
            if (record.getManufacturerSpecificData(0x0376) == null) {
                return false;
            }

            return true;
        }

        @Override
        protected boolean beginScan() {
            Log.d("BLEAdapter(Compat)","COMPAT SCAN STARTED");
            // False when unsupported or when the platform refuses; startScan stores this as the
            // scanning flag.
            return isSupported() &&
                    bluetoothAdapter.startLeScan(leCallback);
        }

        @Override
        protected void endScan() {
            // Skips the platform call once the adapter is gone or disabled, while stopScan still
            // clears its flag.
            if (isSupported())
                bluetoothAdapter.stopLeScan(leCallback);
        }
    }
}
