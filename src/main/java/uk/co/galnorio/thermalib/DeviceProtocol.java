/*
 * Base for device protocols over GATT. The constructor records the CCCD and private service UUIDs
 * in a UUID-to-name map. Subclasses add more names and CharacteristicBindings, then call
 * applyBindings to hand both to the BleDevice. After service discovery, bindCharacteristic
 * resolves each binding and keeps the ones found. Read helpers check value length through
 * device.checkMinLength and fall back to defaults. Write helpers change the characteristic's
 * cached value and queue it through the device's GattOperations.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

abstract class DeviceProtocol {
    private BleDevice device;
    private List<BluetoothGattCharacteristic> characteristics;

    private final UUID cccdUuid;
    protected final UUID serviceUuid;

    private List<CharacteristicBinding> bindings;
    private HashMap<UUID,String> uuidNames;

    /**
     * Read after service discovery: the services a protocol expects and the hook that binds its
     * characteristics on the given gatt.
     */
    interface GattBinder {
        UUID[] getServiceUuids();

        void setCharacteristics(BluetoothGatt gatt);
    }

    /**
     * Settings a protocol exposes per sensor index and per device, plus notification payload
     * handling.
     */
    interface ProtocolSettings extends GattBinder {
        String getSensorName(int index);
        void setUnit(Device.Unit unit);
        void setTrimValue(int index, float value);
        float getReading(int index);
        void setMeasurementInterval(int interval);
        int getAutoOffInterval();
        byte[] getNotificationPayload(BluetoothGattCharacteristic characteristic);

        int getMaxSensorCount();
        boolean isProtocolCharacteristic(BluetoothGattCharacteristic characteristic);
        void setSensorEnabled(int index, boolean enabled);
        void setAutoOffInterval(int interval);
        Device.Unit getUnit();
        float getHighAlarm(int index);
        float getLowAlarm(int index);
        void setHighAlarm(int index, float value);
        void setLowAlarm(int index, float value);
        void sendCommand(int command, byte[] data);
        void setTrimSetDate(int index, Device.DateStamp date);
        void getTrimSetDate(int index, Device.DateStamp date);
        Sensor.Type getSensorType(int index);
        boolean isSensorEnabled(int index);
        int getNotificationType(BluetoothGattCharacteristic characteristic);
        float getTrimValue(int index);
        int getMeasurementInterval();
        boolean setSensorName(int index, String name);
    }

    /**
     * Read-side view of a protocol: device information strings, battery level and the handling of
     * incoming characteristic values.
     */
    interface ProtocolReader extends GattBinder {
        boolean processBatteryLevel(BluetoothGattCharacteristic characteristic);
        String getManufacturerName();
        String getHardwareRevision();
        String getFirmwareRevision();
        String getSoftwareRevision();
        String getSerialNumber();
        String getModelNumber();
        int getBatteryLevel();
        int processCharacteristic(BluetoothGattCharacteristic characteristic);
    }

    DeviceProtocol(BleDevice device) {
        // A fresh map first, so the two names registered here stay in the map that applyBindings
        // hands over.
        uuidNames = new HashMap<>();
        cccdUuid = registerUuid("CCCD","00002902-0000-1000-8000-00805f9b34fb");
        serviceUuid = registerUuid("ETI Private Service","45544942-4c55-4554-4845-524db87ad700");

        this.device = device;
        bindings = new ArrayList<>();
        characteristics = new ArrayList<>();
    }

    /**
     * Call after the last registerUuid and addBinding, since the device receives the lists as they
     * stand then; ProtocolV0 calls it last in its constructor.
     */
    protected void applyBindings() {
        device.registerCharacteristics(bindings,uuidNames);
    }

    /**
     * Sets bit 0x01 (notifications) for notify characteristics and bit 0x02 (indications) for
     * indicate characteristics in each CCCD. A characteristic in both sets ends with 0x03, because
     * the second pass ORs into the value the first pass stored, and two writes are queued for it.
     */
    void enableNotifications() {
        setDescriptorFlags(device.getNotifyCharacteristics(), 0x01);
        setDescriptorFlags(device.getIndicateCharacteristics(), 0x02);
    }

    /**
     * Keeps any bits already in the first CCCD byte and the second byte as they are; a descriptor
     * with no value yet becomes {flags, 0}. Characteristics without a CCCD are skipped.
     */
    private void setDescriptorFlags(Set<BluetoothGattCharacteristic> characteristics, int flags) {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            BluetoothGattDescriptor cccd = characteristic.getDescriptor(cccdUuid);
            if (cccd != null) {
                byte[] value = cccd.getValue();
                if (value == null) {
                    cccd.setValue(new byte[] { (byte)flags, 0 });
                }
                else {
                    cccd.setValue(new byte[] { (byte)(value[0] | flags), value[1] });
                }

                queueDescriptorWrite(cccd);
            }
        }
    }

    /**
     * Parses the string form with UUID.fromString, which throws on a malformed string. It records
     * the display name, and registering the same UUID again replaces the name.
     */
    protected UUID registerUuid(String name, String hexId) {
        UUID id = UUID.fromString(hexId);
        if (uuidNames == null)
            uuidNames = new HashMap<>();

        uuidNames.put(id,name);
        return id;
    }

    /**
     * Bindings are appended in call order; the characteristic UUID string is parsed here, so a bad
     * string fails at construction.
     */
    protected CharacteristicBinding addBinding(String name, UUID service, String characteristic,int flags) {
        CharacteristicBinding binding = new CharacteristicBinding(name,service, UUID.fromString(characteristic),flags);
        bindings.add(binding);
        return binding;
    }

    /**
     * Returns null when the device cannot resolve the binding; only characteristics that were
     * found join the list, in binding order.
     */
    protected BluetoothGattCharacteristic bindCharacteristic(BluetoothGatt gatt,CharacteristicBinding binding) {
        BluetoothGattCharacteristic characteristic = device.bindCharacteristic(gatt,binding);
        if (characteristic != null)
            characteristics.add(characteristic);
        
        return characteristic;
    }

    /**
     * Returns the live list, so callers see later bindings as well.
     */
    Collection<BluetoothGattCharacteristic> getCharacteristics() {
        return characteristics;
    }

    /**
     * Exact string matches only, for example "1.0" gives 3 and "Dev9" gives 1. Anything else,
     * including "", gives -2, which stays apart from the -1 that ProtocolV0 uses for an incomplete
     * answer.
     */
    static int parseVersion(String val) {
        if (val.equals("Dev10"))
            return 2;
        if (val.equals("1.0"))
            return 3;
        if (val.equals("Dev9"))
            return 1;
        return -2;
    }

    // characteristic reading
    protected String readString(BluetoothGattCharacteristic characteristic) {
        // Yields "" for an unbound characteristic or a failed access check, so callers never get
        // null from here.
        return characteristic != null &&
                checkAccess(characteristic,-1) ?
                characteristic.getStringValue(0) :
                "";
    }

    protected boolean checkAccess(BluetoothGattCharacteristic characteristic,int length) {
        return device.checkMinLength(characteristic,length);
    }

    protected float readFloat(BluetoothGattCharacteristic characteristic, int offset) {
        // Takes four bytes as a little-endian UINT32 and reinterprets the bits as an IEEE float;
        // for example, bytes 00 00 80 3F give 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, offset));
    }

    // characteristic writing
    protected void writeFloat(BluetoothGattCharacteristic characteristic, int offset, float value) {
        // The inverse of readFloat: it stores the float's bit pattern in four bytes at offset,
        // then queues the whole value.
        characteristic.setValue(Float.floatToIntBits(value),BluetoothGattCharacteristic.FORMAT_UINT32, offset);
        queueCharacteristicWrite(characteristic);
    }

    protected void writeString(BluetoothGattCharacteristic characteristic, int offset, String value, int max) {
        // Encodes into the current value buffer at offset, bounded by max, so bytes outside that
        // field keep their cached contents; null is written as an empty string.
        byte data[] = DeviceLog.encodeStringInto(value != null ?
         value :  "", characteristic.getValue(), offset, max, StandardCharsets.UTF_8);

        characteristic.setValue(data);
        queueCharacteristicWrite(characteristic);
    }

    protected void writeBytes(BluetoothGattCharacteristic characteristic, int offset, byte[] bytes) {
        // Copies into the cached value in place with no length check, so the value must already
        // hold offset + bytes.length bytes.
        byte buffer[] = characteristic.getValue();
        for(byte c : bytes)
            buffer[offset++] = c;

        characteristic.setValue(buffer);
        queueCharacteristicWrite(characteristic);
    }

    /**
     * Returns def when the list is null, the index is past its end, or the value is shorter than
     * offset + 4 bytes.
     */
    protected float readFloatAt(List<BluetoothGattCharacteristic> characteristics, int index, int offset, float def) {
        float ret = def;
        if (characteristics != null && index < characteristics.size()) {
            BluetoothGattCharacteristic characteristic = characteristics.get(index);
            if(checkAccess(characteristic,offset + 4))
                ret = readFloat(characteristic,offset);
        }

        return ret;
    }

    /**
     * Does nothing in the same cases in which readFloatAt would return its default.
     */
    protected void writeFloatAt(List<BluetoothGattCharacteristic> characteristics, int index, int offset, float value) {
        if (characteristics != null && index < characteristics.size()) {
            BluetoothGattCharacteristic characteristic = characteristics.get(index);
            if(checkAccess(characteristic,offset + 4))
                writeFloat(characteristic, offset, value);
        }
    }

    /**
     * Unlike the float helpers, this does no length check; the length argument becomes
     * writeString's max.
     */
    protected void writeStringAt(List<BluetoothGattCharacteristic> characteristics, int index, int offset, String value, int length) {
        if(characteristics != null && index < characteristics.size()) {
            BluetoothGattCharacteristic c = characteristics.get(index);
            writeString(c,offset,value,length);
        }
    }

    /**
     * Needs offset + 3 bytes; when the value is shorter, nothing is changed or queued.
     */
    protected void writeDate(BluetoothGattCharacteristic characteristic, Device.DateStamp date, int offset) {
        if(checkAccess(characteristic, offset + 3)) {
            byte[] buffer = characteristic.getValue();
            packDate(date,buffer,offset);
            queueCharacteristicWrite(characteristic);
        }
    }

    /**
     * Leaves date untouched when the value is too short, so callers should set a default first.
     */
    protected void readDate(BluetoothGattCharacteristic characteristic, Device.DateStamp date, int offset) {
        if(checkAccess(characteristic, offset + 3)) {
            byte[] buffer = characteristic.getValue();
            unpackDate(date,buffer,offset);
        }
    }

    /**
     * Queues the cached value as it stands, for callers that edited the buffer directly.
     */
    protected void commitCharacteristic(BluetoothGattCharacteristic characteristic) {
        queueCharacteristicWrite(characteristic);
    }

    /**
     * One byte each, in the order day, month, year; unpackDate reads the same layout.
     */
    protected void packDate(Device.DateStamp date, byte[] buffer, int offset) {
        buffer[offset] = date.day;
        buffer[offset + 1] = date.month;
        buffer[offset + 2] = date.year;
    }

    protected void unpackDate(Device.DateStamp date,byte[] buffer,int offset) {
        date.day = buffer[offset];
        date.month = buffer[offset + 1];
        date.year = buffer[offset + 2];
    }

    /**
     * format is one of the BluetoothGattCharacteristic FORMAT_ constants, and it decides how many
     * bytes at offset are overwritten.
     */
    protected void writeIntValue(BluetoothGattCharacteristic characteristic, int v, int format, int offset) {
        characteristic.setValue(v,format,offset);
        queueCharacteristicWrite(characteristic);
    }

    /**
     * Every write in this class goes through the device's queue instead of straight to
     * BluetoothGatt.
     */
    private void queueCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        device.getGattOperations().writeCharacteristic(characteristic);
    }

    private void queueDescriptorWrite(BluetoothGattDescriptor descriptor) {
        device.getGattOperations().writeDescriptor(descriptor);
    }
}
