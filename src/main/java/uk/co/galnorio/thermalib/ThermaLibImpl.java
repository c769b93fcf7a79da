/*
 * Process-wide singleton that owns the device registry and the transports, and announces device
 * and scan events as local broadcasts. Building it takes a partial wake lock and creates a
 * ScanCoordinator, which fills the transports map with the BLE and simulated adapters and listens
 * to both. A scan starts every transport and gathers the devices they report. Once every transport
 * has reported completion, it marks non-connected devices as disconnected or unavailable and
 * broadcasts the result; a Handler timeout stops the scan early. destroyInstance undoes all of
 * this in order.
 */
package uk.co.galnorio.thermalib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ThermaLibImpl extends ThermaLib {

    /**
     * Holds the application context, not the caller's, since createInstance passes
     * getApplicationContext(). Broadcasts and simulators use it.
     */
    private Context appContext = null;
    private android.os.PowerManager.WakeLock wakeLock;
    private boolean debug = false;

    private ScanCoordinator scanCoordinator = null;
    private static ThermaLibImpl instance = null;

    /**
     * Holds the same devices as the devices list, keyed by address. addDevice, deleteDevice and
     * reset keep the two in step.
     */
    private final Map<String, Device>       devicesByAddress = new ConcurrentHashMap<>();
    /**
     * getDeviceList hands out this list itself. Copy-on-write means a caller iterating it sees a
     * snapshot while scans add devices.
     */
    private final List<Device>              devices = new CopyOnWriteArrayList<>();
    /**
     * Keyed by a single Transport constant. Only setupTransports fills it and releaseTransports
     * empties it.
     */
    private final Map<Integer, TransportAdapter> transports = new HashMap<>();

    /**
     * appContext is set before acquireWakeLock because that method reads it. debug is set before
     * the ScanCoordinator is built because setupTransports passes it to BleScanner.create.
     */
    private ThermaLibImpl(Context context, int transportTypes, boolean debug) {
        appContext = context;
        acquireWakeLock();
        this.debug = debug;
        scanCoordinator = new ScanCoordinator(context, transportTypes);
        initialize();
    }

    private void acquireWakeLock() {
        android.os.PowerManager powerManager = (android.os.PowerManager) appContext.getSystemService(android.content.Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is acquired once,
        // when the singleton is built, and released when it is closed.
        wakeLock = powerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();
    }

    private void initialize() {
    }

    /**
     * Synchronized so concurrent first calls build only one instance. Later calls ignore context
     * and debug and return the existing instance; a null context is rejected only when building.
     */
    private static synchronized ThermaLib createInstance(Context context, boolean debug) {
        if (instance == null) {
            if (context == null) throw new IllegalArgumentException("Context is null");
            // Transport bits 0x01 and 0x80.
            instance = new ThermaLibImpl(context.getApplicationContext(), Transport.BLUETOOTH_LE | Transport.SIMULATED, debug);
        }
        return instance;
    }

    static ThermaLib getInstance(Context context) {
        // Instances built through this path never have debug enabled.
        return createInstance(context, false);
    }

    static void destroyInstance() {
        stopAndRelease();
    }

    /**
     * The scan is stopped before the transports are released, so stopScan never reaches a released
     * transport. The wake lock is released too. With no instance, this only clears the reference.
     */
    private static synchronized void stopAndRelease() {
        if (instance != null) {
            instance.stopScanForDevices();
            // reset calls stopScanForDevices again, which does nothing now because scanInProgress
            // is already false.
            instance.reset();
            instance.scanCoordinator.releaseTransports();
            instance.wakeLock.release();
        }
        instance = null;
    }

    @Override
    public boolean startScanForDevices(int timeoutInSeconds) {
        Log.d("TIMING", "Scan started");
        scanCoordinator.beginScan(timeoutInSeconds);
        // Always true when it returns. A scan already in progress surfaces as the
        // IllegalStateException from beginScan instead.
        return true;
    }

    @Override
    public boolean stopScanForDevices() {
        // True only if a scan was running and at least one transport's stopScan reported success.
        return (scanCoordinator == null ? false : scanCoordinator.stopScanning());
    }

    protected void notifyDeviceAdded(Device device) {
        sendBroadcast(new Intent("uk.co.galnorio.thermalib.dnew")
            .putExtra("uk.co.galnorio.thermalib.daddr", device.getDeviceAddress()));
    }

    protected void notifyDeviceDeleted(Device device) {
        sendBroadcast(new Intent("uk.co.galnorio.thermalib.ddel")
            .putExtra("uk.co.galnorio.thermalib.daddr", device.getDeviceAddress())
            .putExtra("uk.co.galnorio.thermalib.dtrntyp", device.getTransportType()));
    }

    protected void notifyScanComplete(int errorCode, int deviceCount) {
        // The success extra is true only for error 0. finishScan passes scanError, which is either
        // 0 or 1.
        sendBroadcast(new Intent("uk.co.galnorio.thermalib.dscncmplt")
                .putExtra("uk.co.galnorio.thermalib.dscnok"       , (errorCode == 0))
                .putExtra("uk.co.galnorio.thermalib.dcount"       , deviceCount)
                .putExtra("uk.co.galnorio.thermalib.dscnerrnum"   , errorCode));
    }

    private void notifyScanError(String msg) {
        sendBroadcast(new Intent("uk.co.galnorio.thermalib.dscnerr")
                .putExtra("uk.co.galnorio.thermalib.dscnerrmsg", msg));
    }

    private boolean sendBroadcast(Intent intent) {
        // LocalBroadcastManager delivers only within this process. The result says whether any
        // registered receiver matched.
        return LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public Device createDevice(Context context, String deviceAddress, int transportType) {
        Device device = null;
        // transportType must be exactly one transport key. A combined mask such as BLUETOOTH_LE |
        // SIMULATED finds nothing and throws.
        TransportAdapter transport = transports.get(transportType);
        if (transport != null) {
            device = transport.createDevice(context, deviceAddress);
            // A transport that returns null is logged, and null is returned without throwing.
            if (device != null) {
                Log.d("ThermaLib", String.format("Device created: %s (%s)", device.getDeviceName(), device.getDeviceAddress()));
                addDevice(device);
            } else {
                Log.e("ThermaLib", String.format("Device creation failed: %s", deviceAddress));
            }
        } else {
            throw new IllegalArgumentException(String.format("createDevice(): unrecognised transport type: %02x", transportType));
        }
        return device;
    }

    @Override
    public boolean deleteDevice(Device device) {
        boolean success = true;
        // Membership uses equals. Deleting an unknown device returns false and sends no broadcast.
        if (devices.contains(device)) {
            if (device.isConnected()) {
                // Disconnection is only requested, not awaited, and the device leaves the registry
                // at once.
                device.requestDisconnection();
            }
            devices.remove(device);
            devicesByAddress.remove(device.getDeviceAddress());
            notifyDeviceDeleted(device);
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public List<Device> getDeviceList() {
        return devices;
    }

    protected Context getContext() {
        return appContext;
    }

    protected void addDevice(Device device) {
        // Repeated adds are ignored, so each device is broadcast as added only once.
        if (!devices.contains(device)) {
            devices.add(device);
            devicesByAddress.put(device.getDeviceAddress(), device);
            notifyDeviceAdded(device);
        }
    }

    @Override
    public Device getDeviceWithAddress(String address) {
        // Null for an address that is not registered.
        return devicesByAddress.get(address);
    }

    @Override
    public Object registerCallbacks(ClientCallbacks callbacks, String tag) {
        // The returned receiver is the token that must later be passed to deregisterCallbacks.
        DeviceEventReceiver receiver = new DeviceEventReceiver(callbacks, tag);
        LocalBroadcasts.registerReceiver(getContext(), receiver);
        return receiver;
    }

    @Override
    public void deregisterCallbacks(Object receiver) {
        LocalBroadcasts.unregisterReceiver(getContext(), receiver);
    }

    @Override
    public void reset() {
        // Devices are dropped without deletion broadcasts or disconnection requests.
        stopScanForDevices();
        devices.clear();
        devicesByAddress.clear();
    }

    @Override
    public void addSimulators(int count) {
        for (int n = 0; n < count; ++n) {
            // Nothing here adds the simulators to the device list. They enter it when the
            // simulated transport reports them during a scan, or through createDevice.
            SimulatedDeviceImpl.findOrCreate(appContext, null);
        }
    }

    @Override
    public boolean isTransportEnabledForDevice(Device device) {
        TransportAdapter transport = transports.get(device.getTransportType());
        // False once the transports have been released, because the map is then empty.
        return (transport != null && transport.isSupported());
    }

    // In which we help scan for devices across all transports.
    class ScanCoordinator implements TransportAdapter.TransportListener {

        // The scan completes once every transport has reported completion.
        private List<TransportAdapter> completedTransports = new ArrayList<>();
        /**
         * Devices reported during the current scan. finishScan uses them to choose each device's
         * new state.
         */
        private List<Device> foundDevices = new ArrayList<>();
        /**
         * Set to 1 by any transport error, and cleared only by resetScanState.
         */
        private int scanError = 0;

        public boolean scanInProgress = false;
        private Handler timeoutHandler;
        /**
         * Runs on the thread whose Looper the Handler in beginScan is bound to, once the timeout
         * has elapsed.
         */
        private final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                stopScanning();
            }
        };

        ScanCoordinator(Context context, int transportTypes) {
            setupTransports(context, transportTypes);
        }

        private void setupTransports(Context context, int transportTypes) {
            // Set up transports.
            if ((transportTypes & Transport.BLUETOOTH_LE) != 0) {
                TransportAdapter transport = BleScanner.create(context, this, debug);
                transports.put(Transport.BLUETOOTH_LE, transport);
            }
            if ((transportTypes & Transport.SIMULATED) != 0) {
                TransportAdapter transport = new SimulationAdapter(context, "SimulationAdapter", this);
                transports.put(Transport.SIMULATED, transport);
            }
        }

        /**
         * Clears the state first, then starts every transport. The simulator reports devices
         * synchronously inside startScan, so the lists must already be empty by then.
         */
        void resetScanState() {
            completedTransports.clear();
            foundDevices.clear();
            scanError = 0;
            for (TransportAdapter transport : transports.values()) {
                transport.startScan();
            }
        }

        boolean stopScanning() {
            // Example: BLE stopScan true and simulator false gives 1, so the result is true.
            int transportsFinished = 0;
            // With no scan running nothing is stopped and the result is false, so a second call is
            // harmless.
            if (scanInProgress) {
                scanInProgress = false;
                for (TransportAdapter transport : transports.values()) {
                    // A transport may call onScanComplete from inside stopScan, as the simulator
                    // does, so finishScan can run within this loop.
                    if (transport.stopScan()) ++transportsFinished;
                }
                if (timeoutHandler != null) {
                    // Removing the pending task stops an earlier timeout from ending a later scan.
                    timeoutHandler.removeCallbacks(timeoutTask);
                    timeoutHandler = null;
                }
            }
            return transportsFinished > 0;
        }

        //
        // TODO - review thread safety
        //
        @Override
        public void onDeviceFound(TransportAdapter transport, Device device) {
            if (device != null) {
                // Each device is recorded once per scan, including devices already listed, so
                // they count as found for this scan.
                if (!foundDevices.contains(device)) foundDevices.add(device);
                // New devices join the registry and are broadcast; devices already known are only
                // counted as found.
                if (!devices.contains(device)) {
                    addDevice(device);
                }
            }
        }

        //
        // TODO - review thread safety
        //
        @Override
        public void onScanComplete(TransportAdapter transport, int errorCode, int deviceCount) {
            // Each failing transport gets its own error broadcast at once, while the scan still
            // waits for the rest.
            if (errorCode != 0) {
                scanError = 1;
                notifyScanError(String.format("%s: scan failed: error %d", transport.getName(), errorCode));
            }
            completedTransports.add(transport);
            // Every report is counted, not distinct transports. With two transports, finishScan
            // runs on the second report.
            if (completedTransports.size() == transports.size()) {
                finishScan();
            }
        }

        private void finishScan() {
            // Update device states to show which non-connected devices are unavailable.
            //
            for (Device device: devices) {
                // Connected and connecting devices keep their state. Any other BaseDevice becomes
                // DISCONNECTED if found, otherwise UNAVAILABLE. Devices that are not BaseDevice
                // are left unchanged.
                boolean deviceFound = foundDevices.contains(device);
                switch (device.getConnectionState()) {
                case CONNECTED:
                case CONNECTING:
                    break;
                default:
                    if (device instanceof BaseDevice) ((BaseDevice) device).setConnectionState(deviceFound ? Device.ConnectionState.DISCONNECTED : Device.ConnectionState.UNAVAILABLE);
                    break;
                }
            }

            // Report any errors and the number of devices found.
            //
            notifyScanComplete(scanError, foundDevices.size());
        }

        void beginScan(int timeoutInSeconds) {
            if (scanInProgress) {
                throw new IllegalStateException("startScanForDevices() called when scan already in progress");
            }
            // new Handler() binds to the calling thread's Looper. beginScan therefore needs a
            // Looper thread, and the timeout runs on that thread.
            timeoutHandler = new Handler();
            // The timeout is converted to milliseconds, e.g. 10 seconds posts a 10000 ms delay.
            timeoutHandler.postDelayed(timeoutTask, timeoutInSeconds * 1000);
            scanInProgress = true;
            foundDevices.clear();
            resetScanState();
        }

        void releaseTransports() {
            // Release transports.
            for (TransportAdapter transport : transports.values()) {
                // After release the map is cleared, so createDevice throws and
                // isTransportEnabledForDevice returns false from then on.
                transport.release();
            }
            transports.clear();
        }
    }
}
