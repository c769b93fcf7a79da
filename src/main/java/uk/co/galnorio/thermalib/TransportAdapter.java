/*
 * Base for scan transports. The context, name and listener are fixed at construction, and
 * subclasses implement the scan lifecycle, reporting results through the listener's two callbacks.
 */
package uk.co.galnorio.thermalib;

import android.content.Context;

abstract class TransportAdapter {
    interface TransportListener {
        void onDeviceFound(TransportAdapter transport, Device device);
        /**
         * Error 0 means success; ThermaLibImpl treats any other value as a failed scan for that
         * transport.
         */
        void onScanComplete(TransportAdapter transport, int errorCode, int deviceCount);
    }

    private final Context context;
    private final String name;
    private final TransportListener listener;

    TransportAdapter(Context context, String name, TransportListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    protected final Context getContext() {
        return context;
    }

    protected final TransportListener getListener() {
        return listener;
    }

    protected final String getName() {
        return name;
    }

    abstract void startScan();

    abstract boolean stopScan();

    abstract boolean isSupported();

    abstract Device createDevice(Context context, String deviceAddress);

    abstract void release();
}
