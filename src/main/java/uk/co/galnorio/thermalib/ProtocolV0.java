/*
 * Base GATT protocol. It names the Generic Access, Generic Attribute, Battery and Device
 * Information services, with bindings for six Device Information strings and a read-and-indicate
 * Battery Level. After discovery, setCharacteristics binds these and then enables notifications.
 * The getters read the cached values. processCharacteristic collects the hardware and software
 * revisions and turns the hardware one into a protocol version once both are known.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.util.Collection;
import java.util.UUID;

class ProtocolV0 extends DeviceProtocol implements DeviceProtocol.ProtocolReader,DeviceProtocol.GattBinder {
    protected static String TAG = "BLEProtocolDelegate";

    private BluetoothGattCharacteristic serialCharacteristic;
    private BluetoothGattCharacteristic modelCharacteristic;
    private BluetoothGattCharacteristic manufacturerCharacteristic;
    private BluetoothGattCharacteristic hardwareCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private BluetoothGattCharacteristic softwareCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    /**
     * Null until processCharacteristic sees the matching characteristic; both must be non-null
     * before a version is returned.
     */
    private String softwareRevision;
    private String hardwareRevision;
    private final UUID batteryServiceUuid;
    private final UUID deviceInfoUuid;
    private final CharacteristicBinding serialNumberBinding;
    private final CharacteristicBinding modelNumberBinding;
    private final CharacteristicBinding manufacturerBinding;
    private final CharacteristicBinding hardwareBinding;
    private final CharacteristicBinding firmwareBinding;
    private final CharacteristicBinding softwareBinding;
    private final CharacteristicBinding batteryBinding;
    private final UUID genericAccessUuid;
    private final UUID[] serviceUuids;
    private final UUID genericAttributeUuid;

    ProtocolV0(BleDevice device) {
        super(device);

        softwareRevision = null;
        hardwareRevision = null;

        genericAccessUuid = registerUuid("Generic Access Service", "00001800-0000-1000-8000-00805f9b34fb");
        genericAttributeUuid = registerUuid("Generic Attribute Service", "00001801-0000-1000-8000-00805f9b34fb");
        batteryServiceUuid = registerUuid("Battery Service", "0000180f-0000-1000-8000-00805f9b34fb");
        deviceInfoUuid = registerUuid("Device Information Service", "0000180a-0000-1000-8000-00805f9b34fb");

        serialNumberBinding = this.addBinding("Serial Number", deviceInfoUuid, "00002a25-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ);
        modelNumberBinding = this.addBinding("Model Number", deviceInfoUuid, "00002a24-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ);
        manufacturerBinding = addBinding("Manufacturer name", deviceInfoUuid, "00002a29-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ);

        hardwareBinding = addBinding("Hardware Revision", deviceInfoUuid, "00002a27-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ);
        firmwareBinding = addBinding("Firmware Revision", deviceInfoUuid, "00002a26-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ);
        softwareBinding = addBinding("Software Revision", deviceInfoUuid, "00002a28-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ);

        batteryBinding = addBinding("Battery Level", batteryServiceUuid, "00002a19-0000-1000-8000-00805f9b34fb", CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_INDICATE);

        // Returned by getServiceUuids; Generic Access and Generic Attribute appear here even
        // though no binding uses them.
        serviceUuids = new UUID [] {
                genericAccessUuid,
                genericAttributeUuid,
                batteryServiceUuid,
                deviceInfoUuid
        };

        // Runs last so that the device receives all seven bindings and every registered name.
        applyBindings();
    }

    @Override
    public int processCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Matches by reference against the bound objects. For example, hardware "Dev10" alone
        // gives -1; once software also arrives, the result is parseVersion("Dev10"), which is 2. A
        // failed read stores "" rather than null, and that gives -2.
        if(characteristic == hardwareCharacteristic) {
            this.hardwareRevision = this.getHardwareRevision();
        } else if(characteristic == softwareCharacteristic) {
            this.softwareRevision = this.getSoftwareRevision();
        }

        return hardwareRevision != null && softwareRevision != null ?
            parseVersion(hardwareRevision) : -1;
    }

    /**
     * Characteristics the device lacks stay null; their getters then return "" or 0 rather than
     * throwing.
     */
    public void bindCharacteristics(BluetoothGatt gatt) {
        Log.d(TAG, "bindCharacteristics() called");

        this.serialCharacteristic = bindCharacteristic(gatt,serialNumberBinding);
        this.modelCharacteristic = bindCharacteristic(gatt,modelNumberBinding);
        this.manufacturerCharacteristic = bindCharacteristic(gatt,manufacturerBinding);

        this.hardwareCharacteristic = bindCharacteristic(gatt,hardwareBinding);
        this.firmwareCharacteristic = bindCharacteristic(gatt,firmwareBinding);
        this.softwareCharacteristic = bindCharacteristic(gatt,softwareBinding);

        this.batteryCharacteristic = bindCharacteristic(gatt,batteryBinding);
    }

    @Override
    public void setCharacteristics(BluetoothGatt gatt) {
        Log.d(TAG, "setCharacteristics() called");

        this.bindCharacteristics(gatt);
        // Binding comes first, then the CCCD writes for the device's notify and indicate
        // characteristics.
        this.enableNotifications();
    }

    @Override
    public int getBatteryLevel() {
        // Reads the first byte as unsigned 0–255; it returns 0 when the characteristic is unbound
        // or its value is empty.
        return batteryCharacteristic != null && checkAccess(batteryCharacteristic,1) ?
                batteryCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) : 0;
    }

    @Override
    public String getSerialNumber() {
        return this.readString(this.serialCharacteristic);
    }

    @Override
    public String getModelNumber() {
        return this.readString(this.modelCharacteristic);
    }

    @Override
    public String getManufacturerName() {
        return this.readString(this.manufacturerCharacteristic);
    }

    @Override
    public String getHardwareRevision() {
        return this.readString(this.hardwareCharacteristic);
    }

    @Override
    public String getSoftwareRevision() {
        return this.readString(this.softwareCharacteristic);
    }

    @Override
    public String getFirmwareRevision() {
        return this.readString(this.firmwareCharacteristic);
    }

    @Override
    public UUID[] getServiceUuids() {
        return this.serviceUuids;
    }

    @Override
    public boolean processBatteryLevel(BluetoothGattCharacteristic characteristic) {
        // Only identifies the battery characteristic by reference; the level is read through
        // getBatteryLevel.
        return characteristic == this.batteryCharacteristic;
    }

    /**
     * Widens the inherited package-private method to public.
     */
    @Override
    public Collection<BluetoothGattCharacteristic> getCharacteristics() {
        return super.getCharacteristics();
    }
}
