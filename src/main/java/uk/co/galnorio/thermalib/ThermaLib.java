package uk.co.galnorio.thermalib;

import android.content.Context;

import java.util.List;

/**
 * ThermaLib.java
 * <p>
 * This class is at the core of the ThermaLib API and provides the functionality
 * needed to interact with Therma devices.
 * <p>
 *
 * ThermaLib is implemented as a singleton obtained through ThermaLib.instance, and
 * callbacks are used for notification of events.
 */
public abstract class ThermaLib {
    /**
     * Result codes.
     */
    public static final int SUCCESS= 0;
    public static final int FAILURE= -1;

    /**
     * Entry point: returns the single library instance held by ThermaLibImpl. Events reach clients
     * through registered ClientCallbacks. ClientCallbacksBase gives empty defaults, so a client
     * overrides only what it needs. Implementing ClientCallbacks directly, as
     * LoggingClientCallbacks does, requires all twelve methods.
     */
    public static ThermaLib instance(Context context) {
        return ThermaLibImpl.getInstance(context);
    }

    /*
     * Releases the library instance.
     */
    public static void close() {
        // Releases the instance held by ThermaLibImpl.
        ThermaLibImpl.destroyInstance();
    }

    // Device support
    public static class Transport {
        /**
         * Each transport code is a single distinct bit: 0x01 for Bluetooth LE and 0x80 for
         * simulated devices. The same int is used as transportType in createDevice,
         * getTransportType and onDeviceDeleted.
         */
        public static final int BLUETOOTH_LE= 0x01;
        public static final int SIMULATED= 0x80;
    }

    /**
     * Returns whether the transport used by the given device is enabled.
     */
    public abstract boolean isTransportEnabledForDevice(Device device);

    /**
     * Returns a list of all devices that have been discovered.
     */
    public abstract List<Device> getDeviceList();

    /**
     * Returns the device with the given address.
     */
    public abstract Device getDeviceWithAddress(String address);

    /**
     * Deletes the given device
     */
    public abstract boolean deleteDevice(Device device);

    /**
     * Creates a Device object.
     */
    public abstract Device createDevice(Context context, String deviceAddress, int transportType);

    /**
     * Adds virtual devices.
     *
     * @param deviceCount the number of virtual devices to add.
     */
    public abstract void addSimulators(int deviceCount);

    /**
     * Reset the library.
     */
    public abstract void reset();

    /**
     * Triggers a scan for Therma devices and returns true (success) or false (failure).
     */
    public abstract boolean startScanForDevices(int timeoutInSeconds);

    /**
     * Stops a device scan for Therma devices and returns true (success) or false (failure).
     */
    public abstract boolean stopScanForDevices();

    /**
     *  Support registration of ClientCallbacks
     */
    public abstract Object registerCallbacks(ClientCallbacks callbacks, String tag);
    /**
     * Takes the identifier returned by registerCallbacks, not the callbacks object itself.
     * onScanComplete and onRssiUpdated carry no timestamp. onDeviceDeleted receives an address and
     * a transport type instead of a Device.
     */
    public abstract void deregisterCallbacks(Object callbacksIdentifier);

    /**
     * A base implementation of ClientCallbacks with empty methods, so that clients
     * only override the ones they need.
     */
    public static class ClientCallbacksBase implements ClientCallbacks {
        /**
         * Notification that a device has been detected.
         */
        public void onNewDevice(Device device, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Notification that a device has been deleted.
         */
        public void onDeviceDeleted(String deviceAddress, int transportType) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Notification that a device has changed connection state.
         */
        public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState connectionState, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Battery level received
         */
        public void onBatteryLevelReceived(Device usbDevice, int batteryLevel, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Callback triggered by the updating of a device.
         */
        @Override
        public void onDeviceUpdated(Device device, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Callback triggered when a device refresh completes.
         */
        public void onRefreshComplete(Device device, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Call back by scanning complete.
         */
        public void onScanComplete(int code, int deviceCount) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Callback triggered by string message.
         */
        public void onMessage(Device device, String message, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Device has become ready.
         */
        public void onDeviceReady(Device device, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Device notification event received.
         */
        public void onDeviceNotificationReceived(Device device, int deviceNotification, byte[] data, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Device RSSI value updated.
         */
        public void onRssiUpdated(Device device, int newRssiValue) {
            // Subclasses can override this method to provide functionality.
        }

        /**
         * Device disconnected unexpectedly.
         */
        public void onUnexpectedDeviceDisconnection(Device device, long timestamp) {
            // Subclasses can override this method to provide functionality.
        }
    }


    /**
     * Callbacks provided by ThermaLib to notify clients.
     */
    public interface ClientCallbacks {
        /**
         * Notification that a device has been detected.
         */
        void onNewDevice(Device device, long timestamp);

        /**
         * Notification that a device has been deleted.
         */
        void onDeviceDeleted(String deviceAddress, int transportType);

        /**
         * Notification that a device has changed state.
         */
        void onDeviceConnectionStateChanged(Device device, Device.ConnectionState state, long timestamp);

        /**
         * Battery level received
         */
        void onBatteryLevelReceived(Device device, int batteryLevel, long timestamp);

        /**
         * Callback triggered by an individual device update.
         */
        void onDeviceUpdated(Device device, long timestamp);

        /**
         * Callback triggered when a device refresh completes.
         */
        void onRefreshComplete(Device device, long timestamp);

        /**
         * Call back by scanning complete.
         */
        void onScanComplete(int code, int deviceCount);

        /**
         * Callback triggered by string message.
         */
        void onMessage(Device device, String val, long timestamp);

        /**
         * Device has become ready.
         */
        void onDeviceReady(Device device, long timestamp);

        /**
         * Device notification event received.
         */
        void onDeviceNotificationReceived(Device device, int deviceNotification, byte[] data, long timestamp);

        /**
         * Device RSSI value updated.
         */
        void onRssiUpdated(Device device, int newRssiValue);

        /**
         * Device disconnected unexpectedly.
         */
        void onUnexpectedDeviceDisconnection(Device device, long timestamp);
    }
}
