/*
 * Finds printers over three transports at once and reports each one to a single callback as a
 * string map keyed by the PRINTER_INFO_* names. startDiscover takes a shared Wi-Fi multicast lock.
 * A background task then starts DNS service discovery for the configured service types and, once
 * that returns, a Wi-Fi Direct scan. A separate task reports paired Bluetooth printers and starts
 * a Bluetooth scan whose results arrive through a broadcast receiver. A timer restarts DNS
 * discovery while nothing has been reported on the network side, found printers pass a model
 * filter before the callback runs under one lock, and stopDiscover tears it all down.
 */
package com.epson.lwprint.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothClass.Device;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.epson.lwprint.sdk.nsd.NsdManager;
import com.epson.lwprint.sdk.nsd.service.ServiceEvent;
import com.epson.lwprint.sdk.nsd.service.ServiceListener;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LWPrintDiscoverPrinter {

    /**
     * Delay before the first restart check and the gap between later checks, in milliseconds; with
     * 8 * 1000 the timer first fires 8 s after discovery starts and then every 8 s.
     */
    private static final int TIMER_DELAY = 8 * 1000;
    private static final int TIMER_PERIOD = 8 * 1000;

    /**
     * Response Name
     */
    public static final String PRINTER_INFO_NAME = "name";
    /**
     * Response Product
     */
    public static final String PRINTER_INFO_PRODUCT = "product";
    /**
     * Response USBMDL
     */
    public static final String PRINTER_INFO_USBMDL = "usbmdl";
    /**
     * Response Host
     */
    public static final String PRINTER_INFO_HOST = "host";
    /**
     * Response Port
     */
    public static final String PRINTER_INFO_PORT = "port";
    /**
     * Response Type
     */
    public static final String PRINTER_INFO_TYPE = "type";
    /**
     * Response Domain
     */
    public static final String PRINTER_INFO_DOMAIN = "domain";
    /**
     * Response Serial Number
     */
    public static final String PRINTER_INFO_SERIAL_NUMBER = "Serial Number";
    /**
     * Response Device Class
     */
    public static final String PRINTER_INFO_DEVICE_CLASS = "Device Class";
    /**
     * Response Device Status
     */
    public static final String PRINTER_INFO_DEVICE_STATUS = "Device Status";
    /**
     * Static, so one multicast lock is shared by every instance: the first enableMulticastOnWifi
     * call that has a WifiManager creates and acquires it, and any instance's
     * disableMulticastOnWifi releases it and clears it for all.
     */
    private static WifiManager.MulticastLock lock = null;

    /**
     * Context captured by startDiscover; used to get the WifiManager, to register and unregister
     * the Bluetooth receiver and to build the Wi-Fi Direct helpers.
     */
    private Context _context;

    /**
     * Set only by createAdapter, which runs only when Bluetooth discovery is requested, and
     * cleared by stopDiscover.
     */
    private BluetoothAdapter btAdapter;
    /**
     * DNS service discovery manager, created lazily by DiscoverBonjourTask and closed and set to
     * null by closeNsdManager, so each restart builds a fresh one.
     */
    private NsdManager dns;
    /**
     * Service types to browse; stays null when no types are given, and then no service listener is
     * ever added.
     */
    private String[] types;
    /**
     * Model names a found printer must match; filled from the caller's list or, when that is null
     * or empty, from the product information.
     */
    private String[] _models;
    private WifiManager wifi;
    /**
     * Chooses transports: ConnectionTypeAll enables all of them, ConnectionTypeNetwork enables DNS
     * and Wi-Fi Direct, ConnectionTypeBluetooth enables Bluetooth.
     */
    private EnumSet<LWPrintDiscoverConnectionType> _connectionType;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Result of createAdapter; DiscoverBluetoothTask checks it before it touches btAdapter.
     */
    private boolean isBluetoothSupported;

    /**
     * Compared with the major device class and the full device class in isSearchModelForBluetooth;
     * a device must match both values.
     */
    public static final int BLUETOOTHCLASS_DEVICE_MAJOR_IMAGING = 0x600;
    public static final int BLUETOOTHCLASS_DEVICE_PRINTER = 0x680;

    /**
     * Cleared by stopDiscover; every reporting path checks it for null before it builds a printer
     * map.
     */
    private LWPrintDiscoverPrinterCallback listener = null;

    /**
     * Serializes callback calls coming from the main thread (Bluetooth broadcasts), DNS listener
     * threads and Wi-Fi Direct, together with the mNotifyCount and mListCache updates made
     * alongside them.
     */
    private Object lockObject = new Object();

    /**
     * Created by DiscoverWifiDirectTask, reused across runs, and stopped and cleared by
     * stopDiscover.
     */
    private LWPrintDiscoverPrinterWifiDirect mWifiDirectManager;
    /**
     * MAC addresses already reported through Wi-Fi Direct; a peer is reported as found only when
     * absent and as removed only when present. DiscoverWifiDirectTask replaces it with an empty
     * list on each run.
     */
    private List<String> mListCache;
    /**
     * Created on the first Wi-Fi Direct run and reused; getDeviceInformation feeds it a printer
     * map and reads back the device information.
     */
    private LWPrint lwprint;

    // Reason of restart
    // No notification from Wi-Fi Direct manager/Bonjour callback/
    private static final int RESTART_TIMEOUT = 10 * 1000;
    /**
     * Number of attempts startDiscoverWifi makes to obtain a WifiManager and multicast lock before
     * it carries on without them.
     */
    private static final int RETRY_COUNT = 3;

    /**
     * True from the moment the timer decides to restart until DiscoverBonjourTask or an early stop
     * check clears it; stopDiscover waits on it so teardown does not interleave with a restart.
     */
    private volatile boolean mRestarting;
    /**
     * Set by stopDiscover and checked by the timer task, the restart path and DiscoverBonjourTask,
     * so a restart in flight ends without starting new discovery.
     */
    private volatile boolean mStopDiscover;
    /**
     * Network-side printers reported since the latest DNS start; only DNS resolutions and Wi-Fi
     * Direct finds raise it, and the timer restarts DNS discovery only while it is zero.
     */
    private int mNotifyCount;
    /**
     * Periodic restart timer; replaced whenever startDiscoverWifi(true) runs and cancelled by
     * stopDiscover.
     */
    private Timer timer;

    /**
     * Received ACTION_FOUND/ACTION_DISCOVERY_FINISHED Notify
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        // Handles scan results while Bluetooth discovery runs; DiscoverBluetoothTask registers it
        // for both actions.
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // skip if device is already paired
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {

                    // Bonded devices were already reported by getPairedDevices before the scan
                    // began, so only unbonded ones reach here; the class name computed below is
                    // used only for the log line.
                    String deviceClass = "";
                    BluetoothClass btDeviceClass = device.getBluetoothClass();

                    if (btDeviceClass != null) {

                        deviceClass = getBTDeviceClass(btDeviceClass.getDeviceClass());

                    } else {

                        deviceClass = "Unknown";
                    }

                    LWPrintLogger.d(TAG, "BluetoothDevice.ACTION_FOUND: Device name="
                        + device.getName() + ", MAC address=" + device.getAddress()
                        + ", Device Class=" + deviceClass);

                    // A device with no BluetoothClass is logged as Unknown but never reported; one
                    // with a class must still be an imaging printer whose name is in the model
                    // list.
                    if (btDeviceClass != null && listener != null && isSearchModelForBluetooth(device)) {

                        Map<String, String> items = makePrinterInfoFromBluetoothDevice(device);

                        // Held so this main-thread callback does not overlap callbacks from the
                        // DNS and Wi-Fi Direct threads.
                        synchronized (lockObject) {
                            listener.onFindPrinter(LWPrintDiscoverPrinter.this, items);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                LWPrintLogger.d(TAG, "BluetoothDevice.ACTION_DISCOVERY_FINISHED");
            }
        }
    };

    private ServiceListener serviceListener = new ServiceListener() {
        public void serviceAdded(ServiceEvent event) {
            // A newly seen service has no address or TXT data yet, so the manager is asked for its
            // details; the dns null check covers events arriving after closeNsdManager.
            LWPrintLogger.d("LWPrintDiscoverPrinter", "Service Added: name:" + event.getName() + " type:" + event.getType());
            if (dns != null) {
                dns.requestServiceInfo(event.getType(), event.getName(), 1);
            }
        }

        // Builds a removal map with the same keys as serviceResolved, but applies no model filter
        // and leaves mNotifyCount alone, so removals are passed on whatever their product.
        public void serviceRemoved(ServiceEvent event) {
            String host = null;
            // host stays null when the service has no address; with several addresses the first
            // one is used.
            InetAddress[] addrs = event.getInfo().getInetAddresses();
            if (addrs != null && addrs.length > 0) {
                host = addrs[0].getHostAddress();
            }

            String product = "";
            String ptype = "";
            // A malformed TXT record throws from parseServiceInfo; the empty catch keeps product
            // and usb_MDL as empty strings and the event is still reported.
            try {
                product = parseServiceInfo(event.getInfo().getTextBytes(), PRINTER_INFO_PRODUCT);
                ptype = parseServiceInfo(event.getInfo().getTextBytes(), "usb_MDL");
            } catch (Exception ex) {
            }

            LWPrintLogger.d("LWPrintDiscoverPrinter", "Service Removed: name:" + event.getInfo().getName()
                + " host:" + host + " port:" + event.getInfo().getPort() + " type:" + event.getInfo().getType()
                + " domain:" + event.getInfo().getDomain() + " product:" + product + " usb_MDL:" + ptype);

            if (listener != null) {
                Map<String, String> item = new HashMap<String, String>();
                item.put(PRINTER_INFO_NAME, event.getInfo().getName());
                item.put(PRINTER_INFO_PRODUCT, product);
                item.put(PRINTER_INFO_USBMDL, ptype);
                item.put(PRINTER_INFO_HOST, host);
                item.put(PRINTER_INFO_PORT, String.valueOf(event.getInfo().getPort()));
                item.put(PRINTER_INFO_TYPE, event.getInfo().getType());
                item.put(PRINTER_INFO_DOMAIN, event.getInfo().getDomain());
                item.put(PRINTER_INFO_SERIAL_NUMBER, "");
                item.put(PRINTER_INFO_DEVICE_CLASS, "");
                item.put(PRINTER_INFO_DEVICE_STATUS, "");
                item.put(event.getName(), null);

                synchronized (lockObject) {
                    listener.onRemovePrinter(LWPrintDiscoverPrinter.this, item);
                }
            }
        }

        // Turns a resolved service into a printer map; this is the only DNS path that raises
        // mNotifyCount, which stops the timer from restarting discovery.
        public void serviceResolved(ServiceEvent event) {

            String host = null;
            InetAddress[] addrs = event.getInfo().getInetAddresses();
            if (addrs != null && addrs.length > 0) {
                host = addrs[0].getHostAddress();
            }

            String product = "";
            String ptype = "";
            try {
                product = parseServiceInfo(event.getInfo().getTextBytes(), PRINTER_INFO_PRODUCT);
                ptype = parseServiceInfo(event.getInfo().getTextBytes(), "usb_MDL");
            } catch (Exception ex) {
            }

            LWPrintLogger.d("LWPrintDiscoverPrinter", "Service Resolved: name:" + event.getInfo().getName()
                + " host:" + host + " port:" + event.getInfo().getPort() + " type:" + event.getInfo().getType()
                + " domain:" + event.getInfo().getDomain() + " product:" + product + " usb_MDL:" + ptype);

            // Exact match of the TXT product value against _models; a service without a product
            // entry has product "" and passes only if _models is null or contains "".
            if (listener != null && isSearchModel(product)) {
                Map<String, String> item = new HashMap<String, String>();
                item.put(PRINTER_INFO_NAME, event.getInfo().getName());
                item.put(PRINTER_INFO_PRODUCT, product);
                item.put(PRINTER_INFO_USBMDL, ptype);
                item.put(PRINTER_INFO_HOST, host);
                item.put(PRINTER_INFO_PORT, String.valueOf(event.getInfo().getPort()));
                item.put(PRINTER_INFO_TYPE, event.getInfo().getType());
                item.put(PRINTER_INFO_DOMAIN, event.getInfo().getDomain());
                item.put(PRINTER_INFO_SERIAL_NUMBER, "");
                item.put(PRINTER_INFO_DEVICE_CLASS, "");
                item.put(PRINTER_INFO_DEVICE_STATUS, "");

                synchronized (lockObject) {
                    listener.onFindPrinter(LWPrintDiscoverPrinter.this, item);
                    // Raised only after a callback, so a service rejected by the model filter does
                    // not stop the restarts.
                    mNotifyCount++;
                }
            }
        }

        // Decodes a DNS-SD TXT record, a run of entries that are each one length byte followed by
        // that many characters of key=value text. For bytes {3,'k','=','v'} it reads length 3,
        // takes "k=v", stores k to v and moves i from 0 to 4, ending the loop. Entries without '='
        // are skipped, a repeated key keeps its last value, and a missing key yields "".
        private String parseServiceInfo(byte[] bytes, String key) {
            String text = new String(bytes);
            Map<String, String> sd = new HashMap<String, String>();
            for (int i = 0; i < bytes.length;) {
                // Masking reads the length as 0 to 255 rather than a negative byte value.
                int strLen = bytes[i] & 0xFF;
                // A length that runs past the end of the text throws here, which both callers
                // catch.
                String str = text.substring(i + 1, i + 1 + strLen);
                int split = str.indexOf("=");
                if (split != -1) {
                    sd.put(str.substring(0, split), str.substring(split + 1));
                }
                i = i + 1 + strLen;
            }
            return (sd.containsKey(key)) ? sd.get(key) : "";

        }
    };

    /**
     * For discover
     *
     * @param type           service types. An example service type is "_ipp._tcp".
     * @param models         Models name. If null or empty, the supported models are used.
     * @param connectionType connection types to discover
     */
    public LWPrintDiscoverPrinter(List<String> type, List<String> models,
                                  EnumSet<LWPrintDiscoverConnectionType> connectionType) {

        // A null or empty list leaves types null, so DNS discovery browses nothing.
        if (type != null && type.size() > 0) {
            this.types = type.toArray(new String[type.size()]);
        }

        // Same rule for models: null or empty falls back to the product information's supported
        // list.
        if (models != null && models.size() > 0) {
            _models = models.toArray(new String[models.size()]);
        } else {
            LWPrintProductInformation productInfo = new LWPrintProductInformation();
            _models = productInfo.getBonjourSupportModels();
        }

        // Stored as given; startDiscover calls contains on it, so it must be non-null by then.
        _connectionType = connectionType;
    }

    /**
     * Defaults: no service types, the supported models and every transport.
     */
    public LWPrintDiscoverPrinter() {

        LWPrintProductInformation productInfo = new LWPrintProductInformation();
        _models = productInfo.getBonjourSupportModels();

        _connectionType = EnumSet.of(LWPrintDiscoverConnectionType.ConnectionTypeAll);
    }

    /**
     * Keeps the defaults of the no-argument constructor and adds the service types when at least
     * one is given.
     */
    public LWPrintDiscoverPrinter(List<String> type) {
        this();

        if (type != null && type.size() > 0) {
            this.types = type.toArray(new String[type.size()]);
        }
    }

    /**
     * May be replaced before or during discovery; stopDiscover sets it back to null.
     */
    public void setCallback(LWPrintDiscoverPrinterCallback listener) {
        this.listener = listener;
    }

    /**
     * In order to enable the reception of the multicast packet, call this method.
     *
     * @param context set current context.
     */
    public void enableMulticastOnWifi(Context context) {

        // lock is static and shared by every instance; each instance still keeps its own wifi
        // field, which DiscoverBonjourTask reads.
        if (context != null) {
            this.wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        // The lock is created only while the static field is null, and a null context does
        // nothing, leaving lock null.
        if (context != null && lock == null) {

            if (this.wifi != null) {

                lock = wifi.createMulticastLock("Print SDK");
                // With reference counting every acquire needs its own release; each lock object
                // here is acquired once, matching the single release in disableMulticastOnWifi.
                lock.setReferenceCounted(true);
                lock.acquire();
            }
        }
    }

    /**
     * Stop receiving multicast packets.
     */
    public void disableMulticastOnWifi() {

        // Releasing and clearing lets the next enableMulticastOnWifi build a new lock;
        // closeNsdManager calls this, so each DNS restart drops and then takes multicast reception
        // again.
        if (lock != null) {

            lock.release();

            lock = null;
        }
    }

    /**
     * Needs a non-null context for any transport to work, since enableMulticastOnWifi ignores a
     * null one and the Bluetooth task registers its receiver on it. Both flags are reset so an
     * earlier stopDiscover does not block a new run.
     */
    public void startDiscover(Context context) {
        LWPrintLogger.d(TAG, "startDiscover: starting...");
        _context = context;
        mRestarting = false;
        mStopDiscover = false;

        // Wi-Fi starts first with the restart timer; Bluetooth starts afterwards whether or not a
        // multicast lock was obtained.
        startDiscoverWifi(true);

        boolean discoverBT = false;
        if (_connectionType.contains(LWPrintDiscoverConnectionType.ConnectionTypeAll)
            || _connectionType.contains(LWPrintDiscoverConnectionType.ConnectionTypeBluetooth)) {
            discoverBT = true;
        }

        // DiscoverBluetoothTask runs even when createAdapter fails; it checks isBluetoothSupported
        // itself and only logs.
        if (discoverBT) {
            // Start Bluetooth discovery
            isBluetoothSupported = createAdapter();

            new DiscoverBluetoothTask().execute();
        }

        LWPrintLogger.d(TAG, "startDiscover: started");
    }

    /**
     * startTimer true is the first start: it launches DNS and then Wi-Fi Direct discovery and arms
     * the restart timer. false is the restart path from the timer, which relaunches only DNS
     * discovery.
     */
    private void startDiscoverWifi(boolean startTimer) {
        // With a null context or no WifiManager every attempt fails and the loop ends after
        // RETRY_COUNT passes; discovery still goes on, and DiscoverBonjourTask then catches the
        // exception from the null wifi and logs it.
        for (int i = 0; i < RETRY_COUNT; i++) {
            // Retry acquiring the multicast lock
            enableMulticastOnWifi(_context);
            if (wifi == null || lock == null) {
                continue;
            }
            LWPrintLogger.d(TAG, "startDiscoverWifi: MulticastLock acquire success");
            break;
        }

        boolean discoverWifi = false;
        if (_connectionType.contains(LWPrintDiscoverConnectionType.ConnectionTypeAll)
            || _connectionType.contains(LWPrintDiscoverConnectionType.ConnectionTypeNetwork)) {
            discoverWifi = true;
        }

        // mNotifyCount is reset on the first start and on every restart, so the timer measures
        // finds since the latest DNS start.
        if (discoverWifi) {
            // Start Wi-Fi and Wi-Fi Direct discovery
            mNotifyCount = 0;
            if (startTimer) {
                LWPrintLogger.d(TAG, "startDiscoverWifi: start discover Wi-Fi and Wi-Fi Direct");
                new DiscoverWifiTask().execute();
                // Cancelling an earlier timer keeps a second startDiscover from leaving two timers
                // running.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // Runs on the timer thread. If nothing has been counted when it fires, e.g. no
                // printer by 8 s, it restarts DNS; once a printer is counted nothing resets the
                // count, because only restarts do, so later ticks do nothing.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (mStopDiscover) {
                            return;
                        } else if (mNotifyCount == 0) {
                            // Set before restartDiscoverWifi so a concurrent stopDiscover waits
                            // until the restart settles.
                            mRestarting = true;
                            restartDiscoverWifi();
                        }
                    }
                };
                timer.schedule(task, TIMER_DELAY, TIMER_PERIOD);

            } else {
                // A stop that arrived during the restart ends it here and clears mRestarting so
                // the wait in stopDiscover can finish.
                if (mStopDiscover) {
                    mRestarting = false;
                    return;
                }
                LWPrintLogger.d(TAG, "startDiscoverWifi: start discover Bonjour");
                // DiscoverBonjourTask clears mRestarting when it is done.
                new DiscoverBonjourTask().execute();
            }
        }
    }

    /**
     * Closes the current DNS manager and multicast lock, then starts a fresh DNS discovery from
     * the timer thread; Wi-Fi Direct and Bluetooth keep running.
     */
    private void restartDiscoverWifi() {
        LWPrintLogger.d(TAG, "restartDiscoverWifi: restarting...");
        closeNsdManager();
        if (mStopDiscover) {
            mRestarting = false;
            return;
        }
        startDiscoverWifi(false);
        LWPrintLogger.d(TAG, "restartDiscoverWifi: restarted");
    }

    /**
     * Runs the task on the shared thread pool on API 11 and later, and with execute before that.
     */
    @SuppressLint("NewApi")
    private <T> void executeAsyncTask(AsyncTask<T, ?, ?> task) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Same as the overload above, passing params through to the task.
     */
    @SuppressLint("NewApi")
    private <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * Acquire an Bluetooth Adapter
     */
    private boolean createAdapter() {

        try {
            // Returns null on devices without Bluetooth, which makes createAdapter return false so
            // DiscoverBluetoothTask skips scanning.
            btAdapter = BluetoothAdapter.getDefaultAdapter();

        } catch (Exception ex) {

            LWPrintLogger.w(TAG, "Can not get default bluetooth adapter", ex);

            return false;
        }

        return (btAdapter != null);
    }

    /**
     * Get paired Bluetooth devices<br/>
     * Then check if a printer is in the list and notify it
     */
    private void getPairedDevices() {

        try {

            // Any exception here is logged and ends the listing, leaving only scan results to
            // report.
            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {

                // There are paired devices. Get the name and address of each
                // paired device.
                for (BluetoothDevice device : pairedDevices) {

                    String deviceClass = "";
                    BluetoothClass btDeviceClass = device.getBluetoothClass();

                    if (btDeviceClass != null) {

                        deviceClass = getBTDeviceClass(btDeviceClass.getDeviceClass());

                    } else {

                        deviceClass = "Unknown";
                    }

                    LWPrintLogger.d(TAG, "Bluetooth Bonded Devices: Device name="
                        + device.getName() + ", MAC address=" + device.getAddress()
                        + ", Device Class=" + deviceClass);

                    // Same filter as the scan path: a known imaging-printer class and a name in
                    // the model list.
                    if (btDeviceClass != null && listener != null && isSearchModelForBluetooth(device)) {

                        Map<String, String> items = makePrinterInfoFromBluetoothDevice(device);

                        synchronized (lockObject) {
                            listener.onFindPrinter(LWPrintDiscoverPrinter.this, items);
                        }
                    }
                }
            }

        } catch (Exception ex) {

            LWPrintLogger.w(TAG, "Can not get bonded devices", ex);
        }
    }

    /**
     * Requires the major class to equal BLUETOOTHCLASS_DEVICE_MAJOR_IMAGING, the full class to
     * equal BLUETOOTHCLASS_DEVICE_PRINTER and the device name to match a model exactly; a null
     * name passes only when _models is null.
     */
    private boolean isSearchModelForBluetooth(
        BluetoothDevice device) {

        BluetoothClass btDeviceClass = device.getBluetoothClass();

        if (btDeviceClass != null) {

            int majorClass = btDeviceClass.getMajorDeviceClass();
            int deviceClass = btDeviceClass.getDeviceClass();

            String productName = device.getName();

            if (majorClass == LWPrintDiscoverPrinter.BLUETOOTHCLASS_DEVICE_MAJOR_IMAGING
                && deviceClass == LWPrintDiscoverPrinter.BLUETOOTHCLASS_DEVICE_PRINTER
                && isSearchModel(productName)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Builds the map for a Bluetooth printer: the MAC address goes into the serial number field
     * and host and port are empty because there is no IP endpoint. The name falls back to
     * "Unknown", while product holds the raw name, which may be null.
     */
    private Map<String, String> makePrinterInfoFromBluetoothDevice(BluetoothDevice device) {

        String deviceClass = "";
        BluetoothClass btDeviceClass = device.getBluetoothClass();

        // get Bluetooth Device Class info
        if (btDeviceClass != null) {

            deviceClass = getBTDeviceClass(btDeviceClass.getDeviceClass());

        } else {

            deviceClass = "Unknown";
        }

        // printer information for Bluetooth devices

        Map<String, String> items = new HashMap<String, String>();

        items.put(PRINTER_INFO_NAME, (device.getName() != null ? device
            .getName() : "Unknown"));
        items.put(PRINTER_INFO_DOMAIN, "local.");
        items.put(PRINTER_INFO_TYPE,
            "_pdl-datastream._bluetooth.");
        // The same fixed model string is used for every Bluetooth printer; it is not read from the
        // device.
        items.put(PRINTER_INFO_USBMDL, "LW-600P");
        items.put(PRINTER_INFO_PRODUCT, device.getName());
        items.put(PRINTER_INFO_HOST, "");
        items.put(PRINTER_INFO_PORT, "");
        items.put(PRINTER_INFO_SERIAL_NUMBER, device.getAddress());
        items.put(PRINTER_INFO_DEVICE_CLASS, deviceClass);
        items.put(PRINTER_INFO_DEVICE_STATUS, "");

        return items;
    }

    /**
     * Initiate a discovery of Bluetooth devices
     */
    private void doDiscovery() {

        // Cancelling an active scan first makes startDiscovery begin a fresh one; failures are
        // only logged, so then only paired devices get reported.
        try {

            // is discovery is already active, cancel it
            if (btAdapter.isDiscovering()) {

                btAdapter.cancelDiscovery();
            }

            // Request discover from BluetoothAdapter
            btAdapter.startDiscovery();

        } catch (Exception ex) {

            LWPrintLogger.w(TAG, "Can not start discovery", ex);
        }
    }

    /**
     * Substring match that is true when any configured model contains usbMDL: with _models
     * {"LW-1000P"} and usbMDL "1000" the result is true. An empty or null usbMDL is always false,
     * and _models must be non-null here.
     */
    private boolean isSearchModelForWifiDirect(String usbMDL) {

        boolean isSearchModel = false;

        if (!TextUtils.isEmpty(usbMDL)) {

            for (int i = 0; i < _models.length; i++) {

                int index = _models[i].indexOf(usbMDL);

                if (index != -1) {

                    isSearchModel = true;
                    break;
                }
            }
        }

        return isSearchModel;
    }

    /**
     * Synchronized so one caller's setPrinterInformation and getDeviceInformation pair on the
     * shared lwprint is not interleaved with another's. Returns null until DiscoverWifiDirectTask
     * has created lwprint.
     */
    private synchronized Map<String, String> getDeviceInformation(Map<String, String> items) {

        Map<String, String> deviceInformation = null;

        if (lwprint != null) {

            lwprint.setPrinterInformation(items);
            deviceInformation = lwprint.getDeviceInformation();
        }

        return deviceInformation;
    }

    /**
     * Reports a Wi-Fi Direct peer once per MAC address: known addresses are skipped, the device is
     * asked for its model, and only a model accepted by isSearchModelForWifiDirect is reported and
     * cached. mListCache must exist, which DiscoverWifiDirectTask sets up before it starts the
     * Wi-Fi Direct helper.
     */
    protected void addPeersDevice(String deviceName,
                                  String ipAddress, String macAddress, String deviceType, int deviceStatus) {

        LWPrintLogger.d(TAG, "Wi-Fi Direct: add peers device - Device name=" + deviceName
            + ", IP address=" + ipAddress + ", MAC address=" + macAddress + ", Device Type="
            + deviceType + ", Device Status=" + deviceStatus);

        if (!mListCache.contains(macAddress)) {

            Map<String, String> items = makePrinterInfoFromWifiP2pDevice(deviceName,
                ipAddress, macAddress, deviceType, deviceStatus);

            // request printer information to Print SDK core
            Map<String, String> deviceInfo = getDeviceInformation(items);

            // Without device information the peer is neither reported nor cached, so a later call
            // for the same MAC address tries again.
            if (deviceInfo != null) {

                String usbMDL = deviceInfo.get(PRINTER_INFO_USBMDL);       //  model name from the device information

                if (listener != null && isSearchModelForWifiDirect(usbMDL)) {

                    if (!TextUtils.isEmpty(usbMDL)) {
                        items.put(PRINTER_INFO_USBMDL, usbMDL);         //  overwrite fixed value by response information
                    }

                    // Reporting, counting and caching happen together under the lock, so the cache
                    // holds only addresses the callback has seen; the count also stops the DNS
                    // restart timer.
                    synchronized (lockObject) {

                        LWPrintLogger.d(TAG, "Wi-Fi Direct: notify found printer - "
                            + deviceName + "/" + macAddress);

                        listener.onFindPrinter(LWPrintDiscoverPrinter.this, items);
                        mNotifyCount++;

                        mListCache.add(macAddress);
                    }
                }
            }
        }
    }

    /**
     * Mirror of addPeersDevice: a removal is reported only for a cached MAC address and only if
     * the device still answers with an accepted model; otherwise the address stays cached.
     */
    protected void removePeersDevice(String deviceName,
                                     String ipAddress, String macAddress, String deviceType, int deviceStatus) {

        LWPrintLogger.d(TAG, "Wi-Fi Direct: remove peers device - Device name=" + deviceName
            + ", IP address=" + ipAddress + ", MAC address=" + macAddress + ", Device Type="
            + deviceType + ", Device Status=" + deviceStatus);

        if (mListCache.contains(macAddress)) {

            Map<String, String> items = makePrinterInfoFromWifiP2pDevice(deviceName,
                ipAddress, macAddress, deviceType, deviceStatus);

            // request printer information to Print SDK core
            Map<String, String> deviceInfo = getDeviceInformation(items);

            if (deviceInfo != null) {

                String usbMDL = deviceInfo.get(PRINTER_INFO_USBMDL);       //  model name from the device information

                if (listener != null && isSearchModelForWifiDirect(usbMDL)) {

                    if (!TextUtils.isEmpty(usbMDL)) {
                        items.put(PRINTER_INFO_USBMDL, usbMDL);         //  overwrite fixed value by response information
                    }

                    synchronized (lockObject) {

                        LWPrintLogger.d(TAG, "Wi-Fi Direct: notify remove printer - "
                            + deviceName + "/" + macAddress);

                        // Taking the address out of the cache lets the same peer be reported as
                        // found again later.
                        listener.onRemovePrinter(LWPrintDiscoverPrinter.this, items);

                        mListCache.remove(macAddress);
                    }
                }
            }
        }
    }

    /**
     * Builds the Wi-Fi Direct map: IP address as host, MAC address as serial number, device type
     * as class and the numeric status as text, e.g. 3 becomes "3". The model value is a default
     * that the add and remove paths overwrite when the device reports a non-empty one.
     */
    private Map<String, String> makePrinterInfoFromWifiP2pDevice(String deviceName,
                                                                 String ipAddress, String macAddress, String deviceType, int deviceStatus) {

        // printer information for Wi-Fi Direct devices

        Map<String, String> items = new HashMap<String, String>();

        items.put(PRINTER_INFO_NAME, deviceName == null ? "Unknown" : deviceName);
        items.put(PRINTER_INFO_DOMAIN, "local.");
        items.put(PRINTER_INFO_TYPE,
            "_pdl-datastream._wifidirect.");
        items.put(PRINTER_INFO_USBMDL, "LW-1000P");
        items.put(PRINTER_INFO_PRODUCT, deviceName);
        items.put(PRINTER_INFO_HOST, ipAddress);
        items.put(PRINTER_INFO_PORT, "");
        items.put(PRINTER_INFO_SERIAL_NUMBER, macAddress);
        items.put(PRINTER_INFO_DEVICE_CLASS, deviceType);
        items.put(PRINTER_INFO_DEVICE_STATUS, String.valueOf(deviceStatus));

        return items;
    }

    /**
     * Blocks the calling thread while a restart is in progress, polling every 100 ms for at most
     * RESTART_TIMEOUT (10 s), so a main-thread caller can stall that long before teardown begins.
     */
    public void stopDiscover() {
        LWPrintLogger.d(TAG, "stopDiscover is called - restarting=" + mRestarting);
        // Set before the wait so the restart path and DiscoverBonjourTask see it and clear
        // mRestarting early.
        mStopDiscover = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        long startTime = System.currentTimeMillis();
        // Ends when mRestarting clears or more than 10 000 ms have passed; interrupted sleeps are
        // ignored.
        while (mRestarting) {
            if ((System.currentTimeMillis() - startTime) > RESTART_TIMEOUT) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        LWPrintLogger.d(TAG, "stopDiscover: stopping...");
        // Cleared before the transports stop, so callbacks still arriving from any of them see a
        // null listener and report nothing.
        listener = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            if (mWifiDirectManager != null) {

                mWifiDirectManager.stopDiscover();
                mWifiDirectManager = null;
            }
        }

        try {

            // Exceptions from cancelling are swallowed; the finally block still unregisters the
            // receiver.
            if (btAdapter != null) {

                // cancel discovery
                if (btAdapter.isDiscovering()) {
                    btAdapter.cancelDiscovery();
                }

                btAdapter = null;
            }

        } catch (Exception e) {

            // nothing to do
        } finally {

            // Throws when the receiver was never registered, e.g. Bluetooth was off or not
            // requested; that case is ignored.
            try {
                // unregister
                _context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }

        // Close NsdManager off the calling thread
        final AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... param) {
                closeNsdManager();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                LWPrintLogger.d("LWPrintDiscoverPrinter", "stopDiscover: NsdManager closed");
            }
        };
        // Started with execute, so on newer platforms it shares the serial executor with the
        // discovery tasks.
        task.execute();

        LWPrintLogger.d(TAG, "stopDiscover: stopped");
    }

    /**
     * Releases the multicast lock, removes the listener from each browsed type, unregisters and
     * closes the manager, then nulls dns so DiscoverBonjourTask builds a new one. With dns already
     * null only the lock is released.
     */
    private void closeNsdManager() {
        disableMulticastOnWifi();
        if (dns != null) {
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    dns.removeServiceListener(types[i], serviceListener);
                }
            }
            dns.unregisterAllServices();
            dns.close();
            dns = null;
        }
    }

    /**
     * Checks if the search product is included.<br/>
     * If Product is included, return true.
     *
     * @param product search product
     * @return judgment
     */
    private boolean isSearchModel(String product) {
        // A null model list disables filtering; otherwise the product must equal one entry
        // exactly, so "ABC" does not match "ABCD".
        if (_models == null) {
            return true;
        }
        if (Arrays.asList(_models).contains(product)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a full Bluetooth device class to its constant name for logging and the
     * PRINTER_INFO_DEVICE_CLASS value; unlisted values become "UNKNOWN", while callers use
     * "Unknown" when there is no class at all.
     */
    private String getBTDeviceClass(int deviceClass) {

        String ret = "";

        switch (deviceClass) {

            case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                ret = "AUDIO_VIDEO_CAMCORDER";
                break;

            case Device.AUDIO_VIDEO_CAR_AUDIO:
                ret = "AUDIO_VIDEO_CAR_AUDIO";
                break;

            case Device.AUDIO_VIDEO_HANDSFREE:
                ret = "AUDIO_VIDEO_HANDSFREE";
                break;

            case Device.AUDIO_VIDEO_HEADPHONES:
                ret = "AUDIO_VIDEO_HEADPHONES";
                break;

            case Device.AUDIO_VIDEO_HIFI_AUDIO:
                ret = "AUDIO_VIDEO_HIFI_AUDIO";
                break;

            case Device.AUDIO_VIDEO_LOUDSPEAKER:
                ret = "AUDIO_VIDEO_LOUDSPEAKER";
                break;

            case Device.AUDIO_VIDEO_MICROPHONE:
                ret = "AUDIO_VIDEO_MICROPHONE";
                break;

            case Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                ret = "AUDIO_VIDEO_PORTABLE_AUDIO";
                break;

            case Device.AUDIO_VIDEO_SET_TOP_BOX:
                ret = "AUDIO_VIDEO_SET_TOP_BOX";
                break;

            case Device.AUDIO_VIDEO_UNCATEGORIZED:
                ret = "AUDIO_VIDEO_UNCATEGORIZED";
                break;

            case Device.AUDIO_VIDEO_VCR:
                ret = "AUDIO_VIDEO_VCR";
                break;

            case Device.AUDIO_VIDEO_VIDEO_CAMERA:
                ret = "AUDIO_VIDEO_VIDEO_CAMERA";
                break;

            case Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                ret = "AUDIO_VIDEO_VIDEO_CONFERENCING";
                break;

            case Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                ret = "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER";
                break;

            case Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                ret = "AUDIO_VIDEO_VIDEO_GAMING_TOY";
                break;

            case Device.AUDIO_VIDEO_VIDEO_MONITOR:
                ret = "AUDIO_VIDEO_VIDEO_MONITOR";
                break;

            case Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                ret = "AUDIO_VIDEO_WEARABLE_HEADSET";
                break;

            case Device.COMPUTER_DESKTOP:
                ret = "COMPUTER_DESKTOP";
                break;

            case Device.COMPUTER_HANDHELD_PC_PDA:
                ret = "COMPUTER_HANDHELD_PC_PDA";
                break;

            case Device.COMPUTER_LAPTOP:
                ret = "COMPUTER_LAPTOP";
                break;

            case Device.COMPUTER_PALM_SIZE_PC_PDA:
                ret = "COMPUTER_PALM_SIZE_PC_PDA";
                break;

            case Device.COMPUTER_SERVER:
                ret = "COMPUTER_SERVER";
                break;

            case Device.COMPUTER_UNCATEGORIZED:
                ret = "COMPUTER_UNCATEGORIZED";
                break;

            case Device.COMPUTER_WEARABLE:
                ret = "COMPUTER_WEARABLE";
                break;

            case Device.HEALTH_BLOOD_PRESSURE:
                ret = "HEALTH_BLOOD_PRESSURE";
                break;

            case Device.HEALTH_DATA_DISPLAY:
                ret = "HEALTH_DATA_DISPLAY";
                break;

            case Device.HEALTH_GLUCOSE:
                ret = "HEALTH_GLUCOSE";
                break;

            case Device.HEALTH_PULSE_OXIMETER:
                ret = "HEALTH_PULSE_OXIMETER";
                break;

            case Device.HEALTH_PULSE_RATE:
                ret = "HEALTH_PULSE_RATE";
                break;

            case Device.HEALTH_THERMOMETER:
                ret = "HEALTH_THERMOMETER";
                break;

            case Device.HEALTH_UNCATEGORIZED:
                ret = "HEALTH_UNCATEGORIZED";
                break;

            case Device.HEALTH_WEIGHING:
                ret = "HEALTH_WEIGHING";
                break;

            case Device.PHONE_CELLULAR:
                ret = "PHONE_CELLULAR";
                break;

            case Device.PHONE_CORDLESS:
                ret = "PHONE_CORDLESS";
                break;

            case Device.PHONE_ISDN:
                ret = "PHONE_ISDN";
                break;

            case Device.PHONE_MODEM_OR_GATEWAY:
                ret = "PHONE_MODEM_OR_GATEWAY";
                break;

            case Device.PHONE_SMART:
                ret = "PHONE_SMART";
                break;

            case Device.PHONE_UNCATEGORIZED:
                ret = "PHONE_UNCATEGORIZED";
                break;

            case Device.TOY_CONTROLLER:
                ret = "TOY_CONTROLLER";
                break;

            case Device.TOY_DOLL_ACTION_FIGURE:
                ret = "TOY_DOLL_ACTION_FIGURE";
                break;

            case Device.TOY_GAME:
                ret = "TOY_GAME";
                break;

            case Device.TOY_ROBOT:
                ret = "TOY_ROBOT";
                break;

            case Device.TOY_UNCATEGORIZED:
                ret = "TOY_UNCATEGORIZED";
                break;

            case Device.TOY_VEHICLE:
                ret = "TOY_VEHICLE";
                break;

            case Device.WEARABLE_GLASSES:
                ret = "WEARABLE_GLASSES";
                break;

            case Device.WEARABLE_HELMET:
                ret = "WEARABLE_HELMET";
                break;

            case Device.WEARABLE_JACKET:
                ret = "WEARABLE_JACKET";
                break;

            case Device.WEARABLE_PAGER:
                ret = "WEARABLE_PAGER";
                break;

            case Device.WEARABLE_UNCATEGORIZED:
                ret = "WEARABLE_UNCATEGORIZED";
                break;

            case Device.WEARABLE_WRIST_WATCH:
                ret = "WEARABLE_WRIST_WATCH";
                break;

            // Java requires distinct case labels, so this value differs from every Device constant
            // listed above; it names printers "PRINTER".
            case BLUETOOTHCLASS_DEVICE_PRINTER:
                ret = "PRINTER";
                break;

            default:
                ret = "UNKNOWN";
                break;
        }
        return ret;
    }

    /**
     * Waits 1 s, then on API 14 and later prepares the state Wi-Fi Direct reporting needs and
     * starts the scan; earlier platforms do nothing. DiscoverWifiTask launches it from
     * onPostExecute, after the first DNS setup.
     */
    public class DiscoverWifiDirectTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            try {

                Thread.sleep(1000);

            } catch (Exception e) {

                // nothing to do
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                if (lwprint == null) {

                    lwprint = new LWPrint(_context);
                }

                // A fresh cache each run, so peers reported in an earlier run are reported again.
                if (mListCache != null) {

                    mListCache.clear();
                    mListCache = null;
                }

                mListCache = new ArrayList<String>();

                if (mWifiDirectManager == null) {

                    // If the helper cannot be created the scan is skipped with just a log entry;
                    // mWifiDirectManager stays null and the next run tries again.
                    try {

                        mWifiDirectManager = new LWPrintDiscoverPrinterWifiDirect(_context,
                            LWPrintDiscoverPrinter.this);

                    } catch (Exception e) {

                        LWPrintLogger.w("LWPrintDiscoverPrinter", "", e);

                        return null;
                    }
                }

                // A helper left from an earlier run is reused and simply restarted.
                mWifiDirectManager.startDiscover();

                LWPrintLogger.d("LWPrintDiscoverPrinter", "start discover Wi-Fi Direct");
            }

            return null;
        }
    }

    /**
     * Builds the DNS discovery manager on the device's Wi-Fi address and browses every configured
     * type. Used for the first start and for restarts, and it clears mRestarting before it returns
     * so the wait in stopDiscover ends.
     */
    public class DiscoverBonjourTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... args) {
            try {
                WifiInfo info = wifi.getConnectionInfo();
                int intaddr = info.getIpAddress();
                // WifiInfo gives the IPv4 address as an int with the first octet in the low byte,
                // so bytes are taken from low to high: 0x0101A8C0 yields C0 A8 01 01, which is
                // 192.168.1.1.
                byte[] byteaddr = new byte[] { (byte) (intaddr & 0xff), (byte) (intaddr >> 8 & 0xff),
                    (byte) (intaddr >> 16 & 0xff), (byte) (intaddr >> 24 & 0xff) };
                InetAddress addr = InetAddress.getByAddress(byteaddr);
                // A stop that arrived while the address was read ends the task before any manager
                // is created.
                if (mStopDiscover) {
                    mRestarting = false;
                    return null;
                }
                LWPrintLogger.d("LWPrintDiscoverPrinter",
                    "start discover Wi-Fi: IP address=" + Formatter.formatIpAddress(intaddr));
                // A manager that was not closed is reused; after closeNsdManager it is null and
                // rebuilt here.
                if (dns == null) {
                    dns = new NsdManager(addr);
                }
                LWPrintLogger.d("LWPrintDiscoverPrinter", "start discover Wi-Fi: Bonjour started");

            } catch (Exception e) {
                // Any failure, such as a null WifiManager, is only logged; the listener loop below
                // still runs and adds nothing while dns is null.
                LWPrintLogger.w("LWPrintDiscoverPrinter", "", e);
            }
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    if (dns != null) {
                        dns.addServiceListener(types[i], serviceListener);
                    }
                }
            }
            // Cleared only after the listeners are added, which is when stopDiscover treats a
            // restart as finished.
            mRestarting = false;
            return null;
        }
    }

    /**
     * First-start variant: the same DNS setup, then Wi-Fi Direct discovery is launched on the main
     * thread once it returns. Restarts use the plain DiscoverBonjourTask, so Wi-Fi Direct is not
     * restarted.
     */
    public class DiscoverWifiTask extends DiscoverBonjourTask {

        @Override
        protected void onPostExecute(Object object) {

            new DiscoverWifiDirectTask().execute();
        }
    }

    /**
     * Waits 1 s, checks the adapter, registers the receiver for found devices and for the end of
     * discovery, reports paired printers and then starts a scan.
     */
    public class DiscoverBluetoothTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            try {

                Thread.sleep(1000);

            } catch (Exception e) {

                // nothing to do
            }

            try {

                if (!isBluetoothSupported) {

                    LWPrintLogger.d("LWPrintDiscoverPrinter", "Bluetooth is not available");

                    return null;

                } else if (btAdapter == null || !btAdapter.isEnabled()) {

                    LWPrintLogger.d("LWPrintDiscoverPrinter", "Bluetooth is not enabled");

                    return null;
                }

                // Register the BroadcastReceiver
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

                // The receiver is registered before doDiscovery so no ACTION_FOUND broadcast from
                // the new scan is missed; stopDiscover unregisters it.
                _context.registerReceiver(receiver, filter);

                filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

                _context.registerReceiver(receiver, filter);

                // Paired printers are reported here because the receiver skips bonded devices.
                getPairedDevices();

                doDiscovery();

                LWPrintLogger.d("LWPrintDiscoverPrinter", "start discover Bluetooth");

            } catch (Exception e) {

                LWPrintLogger.w("LWPrintDiscoverPrinter", "", e);
            }

            return null;
        }
    }

}
