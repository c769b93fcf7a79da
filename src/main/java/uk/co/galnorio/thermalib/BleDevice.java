/*
 * Manages the connection to one Bluetooth LE thermometer. It opens a GATT client, retries early
 * connection drops, discovers services, sorts bound characteristics into role sets, and hands
 * device data to a reader object and a settings protocol object. requestConnection calls openGatt,
 * and the platform then drives GattCallback. On connect, the callback resets the reader and starts
 * service discovery. After discovery, it hands the GATT to the reader and queues reads of the
 * primary characteristics. Each read result can install a newer protocol, queue that protocol's
 * characteristics, and queue finishInitialisation behind them. Every GATT operation goes through
 * GattOperations, and each completion callback calls submitNext to start the next one. Readiness
 * reaches the base class only after finishInitialisation turns on the notificationsEnabled flag,
 * and GattSensor forwards each per-sensor call to whichever protocol object is current.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.obdetro.resinity.R;

import uk.co.galnorio.thermalib.ble.BluetoothLeUtils;
import uk.co.galnorio.thermalib.ble.ScanRecord;
import uk.co.galnorio.thermalib.util.CommandQueue;

/**
 * Represents a Bluetooth LE device.
 *
 */
@SuppressWarnings("MissingPermission")
class BleDevice extends BaseDevice {

    private static final String TAG = "BLEDevice";
    /**
     * With DISCONNECT_RETRY_TIMEOUT, a link that drops while still CONNECTING within 5000 ms of
     * the original request is reopened up to two more times; see handleDisconnected.
     */
    private static final int DISCONNECT_RETRY_COUNT   = 2;
    private static final int DISCONNECT_RETRY_TIMEOUT = 5000; //milliseconds

    //Bluetooth Objects
    private final BluetoothDevice device;
    /**
     * One callback instance is created in the constructor and passed to every connectGatt call,
     * including retries, so all clients report into the same handler.
     */
    private final BluetoothGattCallback gattCallback;
    /**
     * Null whenever no client is open; closeGatt sets it back to null, and requestConnection
     * treats null as free to connect.
     */
    private BluetoothGatt gatt;
    /**
     * Rebuilt by openGatt for each new client and reset on every connection state change; it is
     * not cleared by closeGatt.
     */
    private GattOperations gattQueue;
    /**
     * Advertisement data from the scan. closeGatt discards it, and openGatt calls closeGatt, so it
     * is available only before the first connection attempt; description reports it absent
     * afterwards.
     */
    private ScanRecord scanRecord;

    /**
     * Holds the raw BluetoothProfile state rather than Device.ConnectionState. openGatt and
     * onConnectionStateChange write it, and requestConnection is the only reader, using it to
     * ignore duplicate connection requests.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    // Client characteristic configuration UUID
    private static final UUID clientConfigUuid =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Gates two things: protocol notification broadcasts in onCharacteristicChanged and the
     * forwarding in onReady. It is set false on each connect and true only by
     * finishInitialisation.
     */
    private boolean notificationsEnabled = false;

    /**
     * Both values are set only by requestConnection, so retries share one start time. The 5000 ms
     * window therefore counts from the original request, not from each retry.
     */
    private int retryCount = 0;
    private long connectStartTime = 0;

    /**
     * reader and protocol start out as the same InitialProtocol object. setProtocolVersion later
     * replaces reader for version 0 and protocol for versions 1 to 3, so after an upgrade they are
     * different objects.
     */
    private InitialProtocol initialProtocol = new InitialProtocol();
    private DeviceProtocol.ProtocolReader reader = initialProtocol;
    private DeviceProtocol.ProtocolSettings protocol = initialProtocol;

    // Characteristics required to read device.
    private Set<CharacteristicBinding> bindings = new HashSet<>();
    /**
     * Display names for service, characteristic and descriptor UUIDs, used only in log and
     * description text; a later registration overwrites an earlier name for the same UUID.
     */
    private HashMap<UUID, String> uuidNames     = new HashMap<>();

    // Sets of current characteristics
    private Set<BluetoothGattCharacteristic> boundCharacteristics = new HashSet<>();
    /**
     * A characteristic can sit in several role sets at once. This one holds those with the read
     * flag; readPrimaryCharacteristics and readCharacteristics read only from it.
     */
    private Set<BluetoothGattCharacteristic> primaryCharacteristics = new HashSet<>();
    private Set<BluetoothGattCharacteristic> writeCharacteristics = new HashSet<>();
    private Set<BluetoothGattCharacteristic> notifyCharacteristics = new HashSet<>();
    private Set<BluetoothGattCharacteristic> indicateCharacteristics = new HashSet<>();

    /**
     * -1 means no version has been set yet. resetProtocol sets 0 on every connect, so the first
     * non-zero version the reader reports counts as an upgrade.
     */
    private int protocolVersion = -1;

    /**
     * Holds the same set objects as the fields above, so clearing through this array empties the
     * fields. A new role set must be added here to be cleared on connect and close. bindings and
     * uuidNames are not listed, so registrations survive reconnection.
     */
    private Collection<?>[] characteristicSets = {
        boundCharacteristics,
        primaryCharacteristics,
        writeCharacteristics,
        notifyCharacteristics,
        indicateCharacteristics
    };

    private void clearCharacteristicSets() {
        for (Collection<?> coll : characteristicSets) {
            coll.clear();
        }
    }

    /**
     * BleDevice Constructor
     */
    BleDevice(Context context, BluetoothDevice device, ScanRecord scanRecord) {
        // The Bluetooth address is the identity passed to the base class, together with the BLE
        // transport.
        super(context, device.getAddress(), ThermaLib.Transport.BLUETOOTH_LE);
        this.device = device;
        this.scanRecord = scanRecord;
        this.gattCallback = new GattCallback();
    }

    /**
     * Requests the device create a connection
     *
     * @throws IllegalStateException if there is no Bluetooth device
     */
    @Override
    public void requestConnection() throws IllegalStateException, ThermaLibException {
        if (device == null) {
            throw new IllegalStateException("BLEDevice: bad call to requestConnection");
        }

        DeviceLog.logTiming(this, "Connection requested");

        // Only proceed if the device is not already connecting or connected
        boolean ok = gatt == null;
        // A device with no client always proceeds. With an existing client, it proceeds only when
        // the last raw state is neither CONNECTING nor CONNECTED, for example DISCONNECTING.
        if (!ok) {
            ok = connectionState != BluetoothProfile.STATE_CONNECTING
                    && connectionState != BluetoothProfile.STATE_CONNECTED;
            if (ok == false) {
                Log.d(TAG, "Connection request received when already connected: ignoring request");
            }
        }

        if (ok) {
            // retry connections that fail within 5s
            this.retryCount = DISCONNECT_RETRY_COUNT;
            this.connectStartTime = System.currentTimeMillis();

            openGatt();
        }
    }

    private void openGatt() {
        // Closing first releases any earlier client and empties the role sets before the reference
        // is overwritten; otherwise the old client could no longer be closed.
        closeGatt();
        DeviceLog.logTiming(this, "New Gatt");
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // autoConnect is false, so this is a direct connection attempt. The outcome arrives later
        // through gattCallback, not as a return value.
        gatt = device.connectGatt(this.getContext(), false, gattCallback);
        // A fresh queue is bound to the new client so queued operations target the current gatt.
        gattQueue = new GattOperations(gatt, this);
        setConnectionState(Device.ConnectionState.CONNECTING);
    }

    private void closeGatt() {
        // Empties the role sets so a later connection rebinds characteristics from its own service
        // discovery.
        clearCharacteristicSets();
        if (this.gatt != null) {
            gatt.close();
        }
        this.gatt = null;
        this.scanRecord = null;
    }

    /**
     * Request to disconnect from the device, otherwise does nothing if there is no existing connection.
     */
    @Override
    public void requestDisconnection() throws IllegalStateException {
        // The state is set to DISCONNECTED below even when nothing was connected. A connection
        // still in progress is closed too.
        if (this.gatt == null) {
            // This only logs; the method still falls through to report DISCONNECTED.
            Log.e(TAG, "Disconnect requested when not connected");
        } else {
            if (gatt != null) {
                DeviceLog.logTiming(this, "Disconnection requested");
                closeGatt();
            }
        }

        setConnectionState(Device.ConnectionState.DISCONNECTED);
    }

    /**
     * Version 0 replaces only reader, with a new ProtocolV0. Version 1 replaces only protocol, and
     * versions 2 and 3 share ProtocolV2. Each call builds a new object even when the number is
     * unchanged. Any other number keeps the current objects and number; for example,
     * setProtocolVersion(7) while at 2 leaves protocolVersion at 2.
     */
    void setProtocolVersion(int version) {
        switch(version) {
        case 0:
            this.reader = new ProtocolV0(this);
            break;
        case 1:
            this.protocol = new ProtocolV1(this);
            break;
        case 2:
        case 3:
            this.protocol = new ProtocolV2(this);
            break;
        default:
            version = this.protocolVersion;
        }
        this.protocolVersion = version;
    }

    /**
     * Returns the live set, not a copy, so callers see later bindings and the clearing done on
     * connect and close.
     */
    Set<BluetoothGattCharacteristic> getNotifyCharacteristics() {
        return this.notifyCharacteristics;
    }

    Set<BluetoothGattCharacteristic> getIndicateCharacteristics() {
        return this.indicateCharacteristics;
    }

    /**
     * Adds the bindings and merges the names, letting later names win. Neither collection is
     * touched by clearCharacteristicSets, so registrations persist across connections.
     */
    void registerCharacteristics(
            List<CharacteristicBinding> charList,
            Map<UUID, String> charNames)
    {
        for (CharacteristicBinding cb : charList) {
            bindings.add(cb);
        }

        for (Map.Entry<UUID, String> entry : charNames.entrySet()) {
            uuidNames.put(entry.getKey(), entry.getValue());
        }
    }

    private String nameOf(UUID uuid) {
        String name = uuidNames.get(uuid);
        return (name == null) ? "unknown" : name;
    }

    /**
     * Looks up the binding's service, then takes the first characteristic whose UUID matches; a
     * second instance with the same UUID is never bound. A null gatt, a missing service or no
     * match logs an error and returns null. A match joins the bound set and each role set whose
     * flag bit is set; for example, READ|NOTIFY puts it into the primary and notify sets.
     */
    protected BluetoothGattCharacteristic bindCharacteristic(BluetoothGatt gatt, CharacteristicBinding binding) {
        BluetoothGattCharacteristic result = null;
        
        BluetoothGattService service = null;
        if (gatt != null) {
            service = gatt.getService(binding.getServiceUuid());
        }
        
        if (service != null) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                UUID srcUuid = binding.getCharacteristicUuid();
                UUID chUuid = ch.getUuid();
                // Logs every comparison, including instance ids, so a failed binding can be traced
                // in the log.
                Log.d(TAG, String.format("COMPARING: binding UUID = \"%s\", service characteristic UUID = \"%s\"(instance %d)",
                        srcUuid.toString(), chUuid.toString(), ch.getInstanceId()));
                if (binding.getCharacteristicUuid().equals(ch.getUuid())) {
                    Log.d(TAG, String.format("Found characteristic for %s", binding.getName()));
                    result = ch;
                    break;
                }
            }
        }
        
        if (result == null) {
            Log.e(TAG, String.format("Could not find BLE characteristic for binding: %s", binding.toString()));
        } else {
            boundCharacteristics.add(result);
            int bindingFlags = binding.getFlags();
            if ((CharacteristicBinding.FLAG_READ & bindingFlags) != 0) {
                primaryCharacteristics.add(result);
            }
            if ((CharacteristicBinding.FLAG_WRITE & bindingFlags) != 0) {
                writeCharacteristics.add(result);
            }
            if ((CharacteristicBinding.FLAG_NOTIFY & bindingFlags) != 0) {
                notifyCharacteristics.add(result);
            }
            if ((CharacteristicBinding.FLAG_INDICATE & bindingFlags) != 0) {
                indicateCharacteristics.add(result);
            }
        }

        return result;
    }

    /**
     * Checks a client configuration descriptor's value against the role sets. Bit 0x01 must be set
     * exactly when the characteristic is in the notify set, and bit 0x02 exactly when it is in the
     * indicate set. A value of 0x01 passes for a notify-only characteristic and fails for one in
     * neither set; 0x00 passes for one in neither set.
     */
    boolean checkDescriptorFlags(BluetoothGattDescriptor descriptor) {
        return checkDescriptorBit(descriptor, 0x01, notifyCharacteristics) &&
               checkDescriptorBit(descriptor, 0x02, indicateCharacteristics);
    }

    private boolean checkDescriptorBit(BluetoothGattDescriptor descriptor, int bit, Set<BluetoothGattCharacteristic> foundIn) {
        byte[] value = descriptor != null ? descriptor.getValue() : null;
        // Only the first byte is examined, and a missing value counts as 0.
        int state = value != null ? value[0] : 0;
        boolean descriptorSet = (bit & state) == bit;
        boolean found = foundIn.contains(descriptor.getCharacteristic());
        return descriptorSet == found;
    }

    /**
     * Takes the service name from uuidNames but the characteristic name from the matching binding,
     * so a characteristic named only in uuidNames still shows as unknown. The raw bytes appear
     * both as a number list and decoded as text with the platform default charset.
     */
    String describeCharacteristic(BluetoothGattCharacteristic ch) {

        UUID chUUID       = ch.getUuid();
        UUID serviceUUID  = ch.getService().getUuid();
        String serviceDesc = nameOf(serviceUUID);

        byte[] bytes = ch.getValue();
        String value = "-";
        String string = "-";
        if (bytes != null) {
            value = Arrays.toString(bytes);
            string = new String(bytes);
        }

        int instanceId = ch.getInstanceId();
        CharacteristicBinding cb = findBinding(ch);
        String name = cb != null ? cb.getName() : "unknown";
        return String.format("%s:%s (%s:%s)[%d] value %s/%s",
                serviceUUID.toString(), chUUID.toString(), serviceDesc, name, instanceId,
                value, string);
    }

    /**
     * Builds the same kind of label for a descriptor. Its own name comes from uuidNames, while its
     * characteristic is named through the bindings, as in describeCharacteristic.
     */
    String describeDescriptor(BluetoothGattDescriptor descriptor) {
        UUID descriptorUuid = descriptor.getUuid();

        BluetoothGattCharacteristic chr = descriptor.getCharacteristic();
        UUID chrUuid = chr.getUuid();
        UUID chrService = chr.getService().getUuid();

        String descriptorDesc = nameOf(descriptorUuid);
        String chrServiceDesc = nameOf(chrService);
        CharacteristicBinding chrBinding = findBinding(chr);
        String chrDesc = (chrBinding != null) ? chrBinding.getName() : "unknown";

        int instanceId = chr.getInstanceId();

        return String.format("%s:%s:%s (%s:%s[%d]:%s)",
                chrService.toString(),
                chrUuid.toString(),
                descriptorUuid.toString(),
                chrServiceDesc,
                chrDesc,
                instanceId,
                descriptorDesc
                );
    }

    /**
     * A linear scan over all bindings that matches both the service UUID and the characteristic
     * UUID. Instance ids are ignored, and null means no binding matches.
     */
    private CharacteristicBinding findBinding(BluetoothGattCharacteristic ch) {
        CharacteristicBinding result = null;
        for (CharacteristicBinding cb : bindings) {
            if (cb.getServiceUuid().equals(ch.getService().getUuid()) &&
                cb.getCharacteristicUuid().equals(ch.getUuid()))
            {
                result = cb;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true only if every required UUID is among the discovered services, so an empty
     * required array gives true. The check stops and logs at the first missing service.
     */
    boolean hasServices(List<BluetoothGattService> all, UUID[] required) {
        boolean result = true;
        for(UUID uuid : required) {
            boolean found = false;
            for (BluetoothGattService svc : all) {
                if (svc.getUuid().toString().equals(uuid.toString())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                Log.e(TAG, String.format("Missing Service: %s", nameOf(uuid)));
                result = false;
                break;
            }
        }

        return result;
    }

    Set<BluetoothGattCharacteristic> getPrimaryCharacteristics() {
        return this.primaryCharacteristics;
    }

    /**
     * Returns false for a null characteristic, a null value or too few bytes. For example, 3 bytes
     * with minLength 4 logs "3[4]" and returns false. The exception built for a null
     * characteristic is only printed for its stack trace, never thrown.
     */
    protected boolean checkMinLength(BluetoothGattCharacteristic ch, int minLength) {
        boolean ok = true;

        if (ch == null) {
            IllegalArgumentException e =
                    new IllegalArgumentException("checkMinLength called for null characteristic");
            e.printStackTrace();
            Log.d(TAG, "checkMinLength called for null characteristic");
            return false;
        }

        byte[] value = ch.getValue();

        if (value == null) {
            Log.e(TAG, String.format("%s: null value", describeCharacteristic(ch)));
            ok = false;
        } else {
            if (value.length < minLength) {
                // The serial number comes from the current reader, so it reflects whatever that
                // reader has read so far.
                Log.e(TAG, String.format("Device %s: Data length error: %d[%d] bytes for %s", getSerialNumber(), value.length, minLength, describeCharacteristic(ch)));
                ok = false;
            }
        }

        return ok;
    }

    /**
     * The numeric version chosen by setProtocolVersion, as opposed to getProtocolVersion, which
     * returns a string.
     */
    int getCurrentProtocol() {
        return this.protocolVersion;
    }

    /**
     * These three delegate to whichever protocol object is installed at the time of the call, so
     * results change once an upgrade replaces it.
     */
    boolean isProtocolCharacteristic(BluetoothGattCharacteristic ch) {
        return protocol.isProtocolCharacteristic(ch);
    }
    
    int getNotificationType(BluetoothGattCharacteristic ch) {
        return protocol.getNotificationType(ch);
    }

    byte[] getNotificationPayload(BluetoothGattCharacteristic ch) {
        return protocol.getNotificationPayload(ch);
    }

    /**
     * Called from onServicesDiscovered before startInitialRead, so whatever the reader sets up
     * from the new services is in place before the initial reads are queued.
     */
    void processGatt(BluetoothGatt gatt) {
        reader.setCharacteristics(gatt);
    }
    
    /**
     * Only queues the reads; results arrive one at a time in onCharacteristicRead.
     */
    void readPrimaryCharacteristics() {
        for (BluetoothGattCharacteristic ch : getPrimaryCharacteristics()) {
            readCharacteristic(ch);
        }
    }

    /**
     * Reads only the members of chars that are also in the primary set and skips the rest
     * silently. For example, 4 protocol characteristics with 3 in the primary set queue 3 reads.
     */
    void readCharacteristics(Collection<BluetoothGattCharacteristic> chars) {
        Set<BluetoothGattCharacteristic> available = getPrimaryCharacteristics();
        for (BluetoothGattCharacteristic ch : chars) {
            if (available.contains(ch)) {
                readCharacteristic(ch);
            }
        }
    }

    /**
     * Returns the name of the device.
     *
     * @return device name
     */
    @Override
    public final String getDeviceName() {
        return device.getName();
    }

    /**
     * Returns the battery level of the device.
     *
     * @return battery level
     */
    @Override
    public int getBatteryLevel() {
        // Device information comes from reader, which resetProtocol replaces on every connection,
        // so these values reflect only what has been read since the last connect.
        return reader.getBatteryLevel();
    }

    /**
     * Returns the manufacturer name of the device.
     *
     * @return manufacturer name
     */
    @Override
    public String getManufacturerName() {
        return reader.getManufacturerName();
    }

    /**
     * Returns the serial number of the device.
     *
     * @return serial number
     */
    @Override
    public String getSerialNumber() {
        return reader.getSerialNumber();
    }

    /**
     * Returns the model number of the device.
     *
     * @return model number
     */
    @Override
    public String getModelNumber()
    {
        return reader.getModelNumber();
    }

    /**
     * Returns the protocol version of the device.
     *
     * @return protocol version
     */
    @Override
    public String getProtocolVersion()
    {
        // Returns the same hardware revision string as getHardwareRevision; the numeric version is
        // in getCurrentProtocol.
        return reader.getHardwareRevision();
    }

    /**
     * Returns the hardware revision of the device.
     *
     * @return hardware revision
     */
    @Override
    public String getHardwareRevision()
    {
        // The reader's Hardware Revision String, from which the protocol version is also parsed.
        return reader.getHardwareRevision();
    }

    /**
     * Returns the firmware revision of the device.
     *
     * @return firmware revision
     */
    @Override
    public String getFirmwareRevision() {
        return reader.getFirmwareRevision();
    }

    /**
     * Returns the software revision of the device.
     *
     * @return software revision
     */
    @Override
    public String getSoftwareRevision() {
        return reader.getSoftwareRevision();
    }

    /**
     * Returns the unit of measurement of the device.
     *
     * @return unit of measurement
     */
    @Override
    public Device.Unit getUnit() {
        // Settings go to protocol, which is still the InitialProtocol object until a read result
        // triggers an upgrade.
        return protocol.getUnit();
    }

    /**
     * Sets the unit of measurement of the device.
     *
     * @param unit the value to send to the device
     */
    @Override
    public void setUnit(Device.Unit unit) {
        // The unit is handed to the current protocol object; any device write is up to that
        // object.
        protocol.setUnit(unit);
    }

    /**
     * Returns the measurement interval of the device.
     *
     * @return measurement interval
     */
    @Override
    public int getMeasurementInterval() {
        return protocol.getMeasurementInterval();
    }

    /**
     * Sets the measurement interval of the device.
     *
     * @param interval the value to send to the device
     */
    @Override
    public void setMeasurementInterval(int interval) {
        protocol.setMeasurementInterval(interval);
    }

    /**
     * Returns the auto off interval of the device.
     *
     * @return Auto off interval
     */
    @Override
    public int getAutoOffInterval() {
        return protocol.getAutoOffInterval();
    }

    /**
     * Sets the auto off interval on the device.
     *
     * @param interval the value to send to the device
     */
    @Override
    public void setAutoOffInterval(int interval) {
        protocol.setAutoOffInterval(interval);
    }

    @Override
    public boolean isSensorEnabled(int sensorIndex) {
        // Sensor enablement and the sensor count both come from the current protocol.
        return protocol.isSensorEnabled(sensorIndex);
    }

    @Override
    public int getMaxSensorCount() {
        return protocol.getMaxSensorCount();
    }

    /**
     * Forces refresh of the sensor readings, alarms, offsets
     * from the device
     *
     */
    @Override
    public void refresh() {
        // Queues reads of all primary characteristics, then a sync command submitted after them.
        // With the queue running commands in submission order, the refresh-complete notice follows
        // the reads.
        readPrimaryCharacteristics();
        gattQueue.submit(new CommandQueue.SyncCommand() {
            @Override
            public boolean execute() {
                BleDevice.this.notifyRefreshComplete();
                return true;
            }

            @Override
            public void onComplete(CommandQueue.Status status) {
                // Only logs; listeners have already been told through notifyRefreshComplete in
                // execute.
                Log.d(TAG, String.format("%s: refresh complete", getDeviceName()));
            }
        });
    }

    @Override
    public void updateRssi() {
        // Does nothing without an open client; the result arrives in onReadRemoteRssi.
        if (this.gatt != null) {
            this.gatt.readRemoteRssi();
        }
    }

    @Override
    public void sendCommand(int command, byte[] data) {
        // Commands are encoded and sent by the current protocol object.
        protocol.sendCommand(command, data);
    }

    @Override
    protected Sensor createSensor(int index) {
        Log.d(TAG, String.format("createSensor(%d)", index));
        // A sensor holds only its index; every value it exposes is fetched from protocol on each
        // call.
        return new GattSensor(index);
    }

    void startInitialRead() {
        DeviceLog.logTiming(this, "Start initial characteristic read");
        readPrimaryCharacteristics();
    }

    /**
     * Runs from the sync command queued after the protocol characteristic reads. If both the
     * reader's and the protocol's required services are present, it enables client notifications,
     * syncs sensors, marks the device ready and calls onReady. Otherwise it reports the device as
     * unsupported with a localized message, without closing the client here.
     */
    private void finishInitialisation() {
        DeviceLog.logTiming(this, "Start final initialisation");
        if (hasRequiredServices()) {
            // The flag must be on before onReady below, because onReady is dropped while
            // notificationsEnabled is false.
            setClientNotifications(true);
            syncSensors();
            setReady(true);
            DeviceLog.logTiming(this, "Ready");
            onReady();
        } else {
            reportUnsupported(getContext().getString(R.string.device_not_compatible));
        }
    }

    /**
     * Returns false without a client; otherwise both the reader's and the protocol's service lists
     * must be present.
     */
    private boolean hasRequiredServices() {
        boolean result = false;
        if (gatt!= null) {
            List<BluetoothGattService> allServices = gatt.getServices();
            return hasServices(allServices, reader.getServiceUuids()) &&
                    hasServices(allServices, protocol.getServiceUuids());
        }
        return result;
    }

    /**
     * Queues a read of the characteristic.
     */
    private void readCharacteristic(BluetoothGattCharacteristic ch) {
		// Goes through the queue rather than calling gatt directly, because Android GATT handles
		// one outstanding operation at a time.
		gattQueue.readCharacteristic(ch);
    }

    /**
     * Only sets the local flag and logs; nothing is written to the device.
     */
    private void setClientNotifications(boolean on) {
        notificationsEnabled = on;
        DeviceLog.logTiming(this, on ? "Client Notifications ON" : "Client Notifications OFF");
    }

    /**
     * Empties the role sets and installs a fresh ProtocolV0 reader at version 0; the settings
     * protocol object is left in place.
     */
    private void resetProtocol() {
        clearCharacteristicSets();
        setProtocolVersion(0);
    }

    /**
     * gattQueue is null until the first openGatt, hence the check.
     */
    private void resetQueue() {
        if (gattQueue != null) {
            gattQueue.reset();
        }
    }

    /**
     * setCharacteristicNotification only routes onCharacteristicChanged locally; it does not write
     * the remote configuration descriptor. It uses the gatt field, not a callback argument.
     */
    private void enableNotifications(BluetoothGattCharacteristic ch) {
        if (!gatt.setCharacteristicNotification(ch, true)) {
            Log.e(TAG, String.format("set Notifications for characteristic failed! : %s", describeCharacteristic(ch)));
        } else {
            Log.d(TAG, String.format("set Notifications for characteristic succeeded : %s", describeCharacteristic(ch)));
        }
    }

    /**
     * Gatt callback handler
     */
    private class GattCallback extends BluetoothGattCallback {
        
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Stored first, so requestConnection sees the raw state even while the rest of this
            // method runs.
            connectionState = newState;
            Log.i(TAG, String.format("Device connection state %s => %s", getDeviceName(), DeviceLog.connectionStateName(newState)));

            // A failure status is only logged; newState is still handled below.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, String.format("Connection to device '%s' (Address: %s) failed", getDeviceName(), getDeviceAddress()));
            }

            // The queue is reset on every state change, including CONNECTING and DISCONNECTING.
            resetQueue();

            Device.ConnectionState state;

            switch (newState) {

            case BluetoothProfile.STATE_CONNECTED:
                // CONNECTED is reported here and reported again once service discovery completes.
                state = Device.ConnectionState.CONNECTED;
                DeviceLog.logTiming(BleDevice.this, "BLE State -> connected - reset and start service discovery");

                // Reset protocol to force re-read of values if connection is re-establisehd
                resetProtocol();

                // Client notifications stay off until initialisation has finished
                setClientNotifications(false);

                // Connected, initiate service discovery
                // When onServicesDiscovered completes the connection should be ready.
                g.discoverServices();
                break;

            case BluetoothProfile.STATE_CONNECTING:
                state = Device.ConnectionState.CONNECTING;
                DeviceLog.logTiming(BleDevice.this, "BLE State -> connecting");
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
                DeviceLog.logTiming(BleDevice.this, "BLE State -> disconnected");
                // May reopen the client and return CONNECTING instead of DISCONNECTED.
                state = handleDisconnected();
                break;

            case BluetoothProfile.STATE_DISCONNECTING:
                state = Device.ConnectionState.DISCONNECTING;
                DeviceLog.logTiming(BleDevice.this, "BLE State -> disconnecting");
                break;

            default:
                state = Device.ConnectionState.UNKNOWN;
                DeviceLog.logTiming(BleDevice.this, "BLE State -> unknown");
                break;
            }

            // Every state except CONNECTED clears readiness; CONNECTED leaves it for
            // finishInitialisation to set.
            if (state != Device.ConnectionState.CONNECTED) {
                setReady(false);
            }
            setConnectionState(state);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (BluetoothGatt.GATT_SUCCESS != status) {
                // A failed read is reported as Integer.MIN_VALUE so listeners receive a sentinel
                // rather than a stale value.
                rssi = Integer.MIN_VALUE;
            }
            setRssi(rssi);
            broadcastRssi(rssi);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {

            DeviceLog.logTiming(BleDevice.this, "Service discovery complete");

            List<BluetoothGattService> bleServiceList = g.getServices();
            Log.d(TAG, String.format("onServicesDiscovered: %d services", bleServiceList.size()));
            logServices(bleServiceList);

            // The reader must see the new services before the initial reads are queued just below.
            processGatt(g);

            // Notify connection state
            setConnectionState(Device.ConnectionState.CONNECTED);

            startInitialRead();
        }

        
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // readQueue management
            gattQueue.submitNext();

            // Releasing the queue first lets the next operation start whatever the status. The
            // reader then classifies the result: -1 means nothing to do, -2 means unsupported, and
            // any other value is a protocol version.
            String outcome = status == BluetoothGatt.GATT_SUCCESS ? "succeeded" : "failed";
            Log.d(TAG, String.format("Characteristic read %s for %s", outcome, describeCharacteristic(ch)));

            int protocol = BleDevice.this.getReaderValue(ch);

            switch (protocol) {
            case -1:
                // nothing to do
                break;
                
            case -2:
                handleUnsupported();
                break;
                
            default:
                // For example, a reader result of 2 while at version 0 installs ProtocolV2, reads
                // its characteristics and queues finishInitialisation. A result equal to the
                // current version skips the upgrade, but onReady is still called.
                upgradeProtocol(g, protocol);
                onReady();
                break;
            }
        }

        private void upgradeProtocol(final BluetoothGatt g, int protocol) {
            // For a number setProtocolVersion does not know, the old protocol stays installed, yet
            // its characteristics are still read and initialisation is still queued.
            if (protocol != getCurrentProtocol()) {
                Log.i(TAG, String.format("ATTEMPT UPGRADING PROTOCOL FROM %d to %d", getCurrentProtocol(), protocol));
                setProtocolVersion(protocol);
                setProtocolGatt(g);
                // The cast requires the installed protocol object to also be a DeviceProtocol;
                // otherwise a ClassCastException is thrown here.
                Collection<BluetoothGattCharacteristic> protChars =
                        ((DeviceProtocol)BleDevice.this.protocol).getCharacteristics();

                DeviceLog.logTiming(BleDevice.this, "Read protocol characteristics");
                readCharacteristics(protChars);

                // Queued after the characteristic reads, so the device is declared ready only
                // after those reads have gone through the queue.
                gattQueue.submit(new CommandQueue.SyncCommand() {
                    @Override
                    public boolean execute() {
                        finishInitialisation();
                        return true;
                    }

                    @Override
                    public void onComplete(CommandQueue.Status status) {
                        Log.d(TAG, String.format("READY Notification: Status : %s", status.toString()));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // readQueue management
            gattQueue.submitNext();

            // A failed write is only logged; onReady runs only on success.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, String.format("Characteristic write failed for %s", describeCharacteristic(ch)));
            } else {
                Log.d(TAG, String.format("Characteristic write succeeded for %s", describeCharacteristic(ch)));
                onReady();
            }
        }
        
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            // Protocol characteristics carry device notifications; any other changed
            // characteristic is checked only for a battery level.
            if (isProtocolCharacteristic(ch)) {
                // While initialisation is unfinished, protocol notifications are dropped without
                // being broadcast.
                if (notificationsEnabled) {
                    int notificationType = getNotificationType(ch);
                    broadcastNotification(notificationType, getNotificationPayload(ch));

                    // Notification type 3 is handled as the device's signal that a setting was
                    // rejected, and it triggers a full re-read of all values.
                    if (notificationType == Device.NotificationType.INVALID_SETTING) {
                        Log.e(TAG, "DEVICE DETECTED INVALID SETTING. Re-syncing all values...");
                        // refresh only queues reads and returns, so this callback does not wait
                        // for the re-sync.
                        refresh();
                    }
                }
            } else {
                if (reader.processBatteryLevel(ch)) {
                    broadcastBatteryLevel(getBatteryLevel());
                }
                // Called for every non-protocol change, whether or not it held a battery level; it
                // reaches listeners only once notifications are enabled.
                BleDevice.this.onReady();
            }
        }
        
        // Descriptors
        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // readQueue management
            gattQueue.submitNext();

            // Descriptor reads are only logged; nothing depends on their result.
            String outcome = status == BluetoothGatt.GATT_SUCCESS ? "succeeded" : "failed";
            Log.d(TAG, String.format("Descriptor read %s for %s. Status=%d", outcome, describeDescriptor(descriptor), status));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, int status) {
            // readQueue management
            gattQueue.submitNext();

            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, String.format("Write of descriptor %s failed", describeDescriptor(descriptor)));
            } else {
                Log.d(TAG, String.format("Write of descriptor %s succeeded", describeDescriptor(descriptor)));
                // Local notifications are turned on only for a client configuration descriptor
                // whose written bits match the characteristic's role sets.
                if (descriptor.getUuid().equals(clientConfigUuid) && BleDevice.this.checkDescriptorFlags(descriptor))
                {
                    BleDevice.this.enableNotifications(descriptor.getCharacteristic());
                }
            }
        }
    }

    /**
     * Retries only when the base-class state is still CONNECTING, retries remain and fewer than
     * 5000 ms have passed since the request. For example, with a request at 0 ms, a drop at 1200
     * ms reopens with 1 retry left and a drop at 4800 ms reopens with 0 left; the next drop
     * disconnects. Once CONNECTED has been reported, a drop never retries.
     */
    private Device.ConnectionState handleDisconnected() {
        Device.ConnectionState state;
        if (getConnectionState() == Device.ConnectionState.CONNECTING &&
                retryCount > 0 &&
                (System.currentTimeMillis() - connectStartTime) < DISCONNECT_RETRY_TIMEOUT)
        {
            --retryCount;
            openGatt();
            state = Device.ConnectionState.CONNECTING;
            Log.i(TAG, String.format("Retrying connection to device: %s", getDeviceName()));
        } else {
            state = Device.ConnectionState.DISCONNECTED;
            // Listeners are told before the client is closed and the role sets are emptied.
            notifyUnexpectedDisconnection();
            closeGatt();
        }
        return state;
    }

    /**
     * Closes the client and reports UNSUPPORTED without any retry.
     */
    private void handleUnsupported() {
        closeGatt();
        setConnectionState(Device.ConnectionState.UNSUPPORTED);
    }

    /**
     * Dumps every service, characteristic and descriptor to the debug log, using the names from
     * uuidNames and bindings.
     */
    private void logServices(List<BluetoothGattService> bleServiceList) {
        Log.d(TAG, "SERVICES:");
        for (BluetoothGattService bleService : bleServiceList) {
            Log.d(TAG, "\t" + nameOf(bleService.getUuid()));

            for (BluetoothGattCharacteristic ch : bleService.getCharacteristics()) {
                Log.d(TAG, String.format("\t\tCharacteristic: %s", describeCharacteristic(ch)));

                for (BluetoothGattDescriptor descriptor : ch.getDescriptors()) {
                    Log.d(TAG, String.format("\t\t\tDescriptor: %s", describeDescriptor(descriptor)));
                }
            }
        }
    }

    @Override
    public String toString() {
        // Calls getBatteryLevel and getSensors, so the text reflects the current reader and sensor
        // list.
        return "BLEDevice{" +
                "mName='" + this.getDeviceName() + '\'' +
                ", mAddress='" + this.getDeviceAddress() + '\'' +
                ", mConnectionState=" + DeviceLog.toStringOrNull(this.getConnectionState()) +
                ", mBatteryLevel=" + this.getBatteryLevel() +
                ", mRSSI=" + this.getRssi() +
                ", mSensorList=" + this.getSensors().toString() +
                ", mBluetoothDevice=" + DeviceLog.toStringOrNull(this.device) +
                ", mGattCallback=" + DeviceLog.toStringOrNull(this.gattCallback) +
                ", mGatt=" + DeviceLog.toStringOrNull(this.gatt) +
                '}';
    }

    @Override
    public String description() {
        StringBuilder result = new StringBuilder();
        result.append("Bluetooth LE Device{");
        appendDetails(result);

        // Reports an absent scan record once closeGatt has discarded it.
        if (this.scanRecord != null) {
            appendScanRecord(this.scanRecord, result);
        } else {
            result.append("\nSCAN RECORD IS ABSENT");
        }

        result.append("\n}");

        return result.toString();
    }

    private void appendScanRecord(ScanRecord rec, StringBuilder result) {
        result.append("\nSCAN RECORD:");
        result.append("\n\tNAME:               ").append(rec.getDeviceName());
        result.append("\n\tADVERTISE FLAGS:    ").append(rec.getAdvertiseFlags());
        result.append("\n\tSERVICE UIDS:");
        // A scan record may advertise no service UUIDs at all, so the null list is handled.
        if (rec.getServiceUuids() == null) {
            result.append("\n\t\t(No service UUIDs advertised)");
        } else {
            for (ParcelUuid suid : rec.getServiceUuids()) {
                result.append("\n\t\t").append(nameOf(suid.getUuid()));
            }
        }
        result.append("\n\tMANUFACTURER DATA:  ").append(BluetoothLeUtils.toString(rec.getManufacturerSpecificData()));
        result.append("\n\tSERVICE DATA:       ").append(BluetoothLeUtils.toString(rec.getServiceData()));
        result.append("\n\tTX POWER LEVEL:     ").append(rec.getTxPowerLevel());
    }

    /**
     * Lets the current protocol pick its characteristics from the connected GATT; upgradeProtocol
     * calls it right after installing a new protocol.
     */
    void setProtocolGatt(BluetoothGatt gatt) {
        protocol.setCharacteristics(gatt);
    }

    /**
     * The queue is replaced on each openGatt, so a reference kept by a caller can outlive its
     * client.
     */
    GattOperations getGattOperations() {
        return gattQueue;
    }

    /**
     * Returns the reader's classification of a read: -1, -2 or a protocol version, as handled in
     * onCharacteristicRead.
     */
    int getReaderValue(BluetoothGattCharacteristic ch) {
        return reader.processCharacteristic(ch);
    }

    @Override
    protected void onReady() {
        // Readiness is withheld until finishInitialisation enables notifications, so earlier read
        // and write completions do not reach listeners.
        if (notificationsEnabled) {
            super.onReady();
        }
    }

    private class GattSensor extends BaseSensor {

        private final int index;

        private GattSensor(int index) {
            super();
            this.index = index;
        }
        
        @Override
        public Device getDevice() {
            return BleDevice.this;
        }

        @Override
        public void setTrimSetDate(Device.DateStamp value) {
            protocol.setTrimSetDate(index, value);
        }

        @Override
        public float getReading() {
            // A disabled sensor returns NO_VALUE without asking the protocol for a reading.
            float result = Sensor.NO_VALUE;
            if (isEnabled()) {
                result = protocol.getReading(index);
            }
            return result;
        }
        
        @Override
        public Sensor.Type getType() {
            return BleDevice.this.protocol.getSensorType(index);
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public void getTrimSetDate(Device.DateStamp value) {
            protocol.getTrimSetDate(index, value);
        }

        @Override
        public void setTrimValue(float v) {
            protocol.setTrimValue(index, v);
        }
        
        @Override
        public boolean isEnabled() {
            return protocol.isSensorEnabled(index);
        }

        @Override
        public void setEnabled(boolean enabled) {
            protocol.setSensorEnabled(index, enabled);
        }

        @Override
        public float getLowAlarm() {
            return protocol.getLowAlarm(index);
        }

        @Override
        public void setLowAlarm(float value) {
            protocol.setLowAlarm(index, value);
        }

        @Override
        public float getHighAlarm() {
            return protocol.getHighAlarm(index);
        }

        @Override
        public void setHighAlarm(float value) {
            protocol.setHighAlarm(index, value);
        }

        @Override
        public float getTrimValue() {
            return protocol.getTrimValue(index);
        }

        @Override
        public String getName() {
            return protocol.getSensorName(index);
        }

        @Override
        public boolean setName(String name) {
            // Always reports success, whatever the protocol does with the name.
            protocol.setSensorName(index, name);
            return true;
        }

        @Override
        public Sensor.LimitTrimUnit getLimitTrimUnit() {
            // Limits and trims are always in degrees Celsius, regardless of the device's display
            // unit.
            return Sensor.LimitTrimUnit.LIMIT_TRIM_UNIT_DEG_CELSIUS;
        }
    }
}
