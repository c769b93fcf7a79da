/*
 * Maps a two-sensor device's GATT characteristics onto the reader and settings interfaces by
 * reading and writing fields at fixed byte offsets in the characteristic values. The constructor
 * registers the bindings. setCharacteristics then binds the instrument settings, the command
 * characteristic and each sensor's settings and reading, and enables notifications; the accessors
 * read the fields and lists it fills. Instrument settings hold the unit (byte 0), measurement
 * interval (bytes 1-2), auto-off interval (bytes 3-4) and sensor 1 enable flag (byte 5). Each
 * sensor's user settings hold high alarm, low alarm and trim floats at offsets 0, 4 and 8, a date
 * from 12 and a type byte at 15.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device protocol that keeps the trim values in the sensor user settings.
 */
class ProtocolV1 extends DeviceProtocol implements DeviceProtocol.ProtocolSettings {

    /**
     * Four 0xFF bytes in a float slot mean unset. The list readFloat returns NO_VALUE for them,
     * and the list writeFloat writes them when given NO_VALUE, so an unset alarm round-trips.
     */
    private static final byte[] unsetMarker = new byte[] { -1, -1, -1, -1 };
    /**
     * Same bytes as unsetMarker, but checked only at the start of a sensor reading, where a match
     * is logged as a sensor fault.
     */
    private static final byte[] faultMarker = new byte[] { -1, -1, -1, -1 };

    private BluetoothGattCharacteristic instrumentSettings;
    private BluetoothGattCharacteristic commandCharacteristic;
    /**
     * Filled together with sensorUserSettings: a reading entry is added only when that sensor's
     * user settings were found, so both lists share indices. If sensor 1's settings are absent,
     * sensor 2 takes index 0.
     */
    private List<BluetoothGattCharacteristic> sensorReadings = new ArrayList<>();
    private List<BluetoothGattCharacteristic> sensorUserSettings = new ArrayList<>();

    // Service Characteristic UUIDs.
    private final CharacteristicBinding sensor1Reading = addBinding(
            "Sensor 1 Reading", serviceUuid, "45544942-4c55-4554-4845-524db87ad701",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_INDICATE);
    private final CharacteristicBinding sensor2Reading = addBinding(
            "Sensor 2 Reading", serviceUuid, "45544942-4c55-4554-4845-524db87ad703",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_INDICATE);
    private final CharacteristicBinding commandsAndNotifications = addBinding(
            "Commands+Notifications", serviceUuid, "45544942-4c55-4554-4845-524db87ad705",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE | CharacteristicBinding.FLAG_INDICATE);
    private final CharacteristicBinding sensor1UserSettings = addBinding(
            "Sensor 1 User Settings", serviceUuid, "45544942-4c55-4554-4845-524db87ad707",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);
    private final CharacteristicBinding sensor2UserSettings = addBinding(
            "Sensor 2 User Settings", serviceUuid, "45544942-4c55-4554-4845-524db87ad708",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);
    private final CharacteristicBinding instrumentSettingsUuid = addBinding(
            "Instrument Settings", serviceUuid, "45544942-4c55-4554-4845-524db87ad709",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);

    // Mapping of sensors to Bluetooth characteristics.
    private final CharacteristicBinding[] sensorUserSettingsUuids = new CharacteristicBinding[] { sensor1UserSettings, sensor2UserSettings };
    /**
     * Position i in this array and in sensorUserSettingsUuids is the same sensor, and
     * discoverCharacteristics walks both arrays together.
     */
    private final CharacteristicBinding[] sensorReadingUuids = new CharacteristicBinding[] { sensor1Reading, sensor2Reading };

    private final UUID[] serviceUuids = new UUID[] { serviceUuid };

    /**
     * Field initializers, including the six addBinding calls, run after super(...) returns and
     * before this body, so applyBindings sees every binding declared here.
     */
    ProtocolV1(BleDevice bleDevice) {
        super(bleDevice);
        applyBindings();
    }

    /**
     * The sensor lists are appended to and never cleared, so each call adds entries that
     * getMaxSensorCount then counts.
     */
    public void discoverCharacteristics(BluetoothGatt gatt) {
        instrumentSettings = bindCharacteristic(gatt, instrumentSettingsUuid);
        commandCharacteristic = bindCharacteristic(gatt, commandsAndNotifications);

        for (int i = 0; i < sensorUserSettingsUuids.length; i++) {
            BluetoothGattCharacteristic characteristic = bindCharacteristic(gatt, sensorUserSettingsUuids[i]);
            if (characteristic != null) {
                sensorUserSettings.add(characteristic);
                // The reading entry is added whatever bindCharacteristic returns for it, which
                // keeps the two lists the same length.
                sensorReadings.add(bindCharacteristic(gatt, sensorReadingUuids[i]));
            }
        }
    }

    @Override public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    @Override public boolean isProtocolCharacteristic(BluetoothGattCharacteristic characteristic) {
        return characteristic == commandCharacteristic;
    }

    @Override
    public int getNotificationType(BluetoothGattCharacteristic characteristic) {
        int type = Device.NotificationType.NONE;
        if (characteristic == commandCharacteristic) {
            // The id is a UINT16 at offset 0, which Android reads little-endian: bytes 02 00 give
            // 2, which maps to SHUTDOWN. Code 0 and any id not listed leave the type at NONE.
            int code = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            Log.d("BLEProtocol.dev9", String.format("NOTIFICATION RECEIVED: id=%04x", code));
            switch (code) {
            case 0x01:
                type = Device.NotificationType.BUTTON_PRESSED;
                break;
            case 0x02:
                type = Device.NotificationType.SHUTDOWN;
                break;
            case 0x03:
                type = Device.NotificationType.INVALID_SETTING;
                break;
            case 0x00:
            default:
                break;
            }
        }
        return type;
    }

    @Override
    public void setCharacteristics(BluetoothGatt gatt) {
        Log.d("BLEProtocol.dev9", "setCharacteristics() called");
        // Discovery fills the characteristic fields and lists before enableNotifications runs.
        discoverCharacteristics(gatt);
        enableNotifications();
    }

    @Override public byte[] getNotificationPayload(BluetoothGattCharacteristic characteristic) {
        return EmptyBytes.EMPTY;
    }

    @Override public int getMaxSensorCount() {
        // Counts the user-settings characteristics that were bound, so the result is 0, 1 or 2
        // after one discovery.
        return sensorUserSettings.size();
    }

    @Override public Device.Unit getUnit() {
        Device.Unit unit = Device.Unit.CELSIUS;
        if (checkAccess(instrumentSettings, 1)) {
            // Only a byte 0 equal to 1 means Fahrenheit. Any other byte, or settings that fail the
            // access check, give Celsius.
            unit = instrumentSettings.getValue()[0] == 1 ? Device.Unit.FAHRENHEIT : Device.Unit.CELSIUS;
        }
        return unit;
    }

    @Override public int getMeasurementInterval() {
        return checkAccess(instrumentSettings, 3) ? instrumentSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1) : 0;
    }

    @Override public int getAutoOffInterval() {
        return checkAccess(instrumentSettings, 5) ? instrumentSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3) : 0;
    }

    @Override public boolean isSensorEnabled(int index) {
        // Sensor 0 is reported enabled without reading anything. Sensor 1 needs six bytes present
        // and is enabled only when byte 5 equals 1.
        if (index == 0) {
            return true;
        } else if (index <= 1 && checkAccess(instrumentSettings, 6)) {
            return (instrumentSettings.getValue()[5] == 1);
        } else {
            return false;
        }
    }

    @Override public void setSensorEnabled(int index, boolean value) {
        // Only sensor 1 can be switched. Byte 5 is changed in the array that getValue returns, and
        // the whole characteristic is then committed.
        if (index == 1 && checkAccess(instrumentSettings, 6)) {
            instrumentSettings.getValue()[5] = (byte)(value ? 1 : 0);
            commitCharacteristic(instrumentSettings);
        }
    }

    /**
     * Returns the stored reading with no range check. Returns -9999 when the sensor has no reading,
     * fewer than 4 bytes are present or the fault marker is seen.
     */
    @Override public float getReading(int index) {
        // The index is checked only against the list size, so sensor 1's reading is returned even
        // when isSensorEnabled(1) is false.
        BluetoothGattCharacteristic characteristic = index < sensorReadings.size() ? sensorReadings.get(index) : null;
        if (checkAccess(characteristic, 4)) {
            if (!DeviceLog.regionMatches(characteristic.getValue(), 0, faultMarker, 0, faultMarker.length)) {
                return readFloat(characteristic, 0);
            } else {
                Log.e("BLEProtocol.dev9", String.format("SENSOR FAULT: Sensor %d", index));
            }
        }
        return Sensor.NO_VALUE;
    }

    @Override public float getHighAlarm(int index) {
        // Reads offset 0 of the sensor's user settings. Returns NO_VALUE if the sensor has no
        // settings, fewer than four bytes are present, or the slot holds unsetMarker.
        return readFloat(sensorUserSettings, index, 0);
    }

    @Override public float getLowAlarm(int index) {
        return readFloat(sensorUserSettings, index, 4);
    }

    /**
     * This protocol carries no sensor names, so nothing is read, and setSensorName reports false.
     */
    @Override public String getSensorName(int index) {
        return "";
    }

    @Override public boolean setSensorName(int index, String value) {
        return false;
    }

    @Override public float getTrimValue(int index) {
        // Uses the inherited readFloatAt with NO_VALUE as the fallback, not the local readFloat
        // that the alarm getters use.
        return readFloatAt(sensorUserSettings, index, 8, Sensor.NO_VALUE);
    }

    @Override public void setHighAlarm(int index, float value) {
        // Passing NO_VALUE stores unsetMarker instead of a float, so getHighAlarm later returns
        // NO_VALUE again.
        writeFloat(sensorUserSettings, index, 0, value);
    }

    @Override public void setLowAlarm(int index, float value) {
        writeFloat(sensorUserSettings, index, 4, value);
    }

    /**
     * Writes to offset 8, the slot getTrimValue reads.
     */
    @Override public void setTrimValue(int index, float value) {
        writeFloatAt(sensorUserSettings, index, 8, value);
    }

    @Override public void setTrimSetDate(int index, Device.DateStamp date) {
        // List.get is called with no range check, so index must be below getMaxSensorCount or an
        // IndexOutOfBoundsException is thrown. The date is written from byte 12 of the user
        // settings.
        BluetoothGattCharacteristic characteristic = sensorUserSettings.get(index);
        writeDate(characteristic, date, 12);
    }

    @Override public void getTrimSetDate(int index, Device.DateStamp date) {
        BluetoothGattCharacteristic characteristic = sensorUserSettings.get(index);
        // Has the same index precondition as setTrimSetDate. The result comes back by filling the
        // caller's DateStamp.
        readDate(characteristic, date, 12);
    }

    @Override public Sensor.Type getSensorType(int index) {
        Sensor.Type type = Sensor.Type.INPUT_TYPE_UNKNOWN;
        // Needs an index of 0 or 1 and a bound settings characteristic. Byte 15, which needs 16
        // bytes present, equal to 1 means a K thermocouple; any other value means unknown.
        if (isValidSensor(index) && sensorUserSettings.size() > index) {
            BluetoothGattCharacteristic characteristic = sensorUserSettings.get(index);
            if (checkAccess(characteristic, 16)) {
                type =  characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 15) == 1 ?
                        Sensor.Type.INPUT_TYPE_K_THERMOCOUPLE : Sensor.Type.INPUT_TYPE_UNKNOWN;
            }
        }
        return type;
    }

    @Override  public void sendCommand(int command, byte[] bytes) {
        // Only logs an error; this protocol writes no command.
        Log.e("BLEProtocol.dev9", "SEND COMMAND NOT IMPLEMENTED");
    }

    @Override public void setUnit(Device.Unit unit) {
        int n = 0xFF; // Invalid value if not assigned below.
        switch (unit) {
            case CELSIUS:
                n = 0;
                break;
            case FAHRENHEIT:
                n = 1;
                break;
            default:
                break;
        }
        // Only 0 and 1 are written. Any other unit, or unread settings, leave byte 0 unchanged.
        if (n <= 1 && checkAccess(instrumentSettings, 1)) {
            byte[] value = instrumentSettings.getValue();
            value[0] = (byte) n;
            instrumentSettings.setValue(value);
            commitCharacteristic(instrumentSettings);
        }
    }

    /**
     * Writes the interval as a UINT16 at offset 1, the bytes getMeasurementInterval reads, once
     * the settings have been read.
     */
    @Override public void setMeasurementInterval(int interval) {
        if (checkAccess(instrumentSettings, 3))
            writeIntValue(instrumentSettings, interval, BluetoothGattCharacteristic.FORMAT_UINT16, 0x1);
    }

    /**
     * Writes the interval as a UINT16 at offset 3, the bytes getAutoOffInterval reads, once the
     * settings have been read.
     */
    @Override public void setAutoOffInterval(int interval) {
        if (checkAccess(instrumentSettings, 5))
            writeIntValue(instrumentSettings, interval, BluetoothGattCharacteristic.FORMAT_UINT16, 0x3);
    }


    /**
     * Reads the float at offset in the characteristic at index. Returns NO_VALUE when the list is
     * null, the index is too large, the value ends before offset + 4, or the four bytes match
     * unsetMarker. A negative index is not filtered and reaches List.get, which throws.
     */
    private float readFloat(List<BluetoothGattCharacteristic> characteristics, int index, int offset) {
        float value = Sensor.NO_VALUE;
        if (characteristics != null && index < characteristics.size()) {
            BluetoothGattCharacteristic characteristic = characteristics.get(index);
            if (checkAccess(characteristic, offset + 4)
                    && !DeviceLog.regionMatches(characteristic.getValue(), offset, unsetMarker, 0, unsetMarker.length)) {
                value = readFloat(characteristic, offset);
            }
        }
        return value;
    }

    /**
     * Mirrors readFloat: NO_VALUE is encoded as unsetMarker and any other value is written as a
     * float. If the list, index or length check fails, nothing is written.
     */
    private void writeFloat(List<BluetoothGattCharacteristic> characteristics, int index, int offset, float value) {
        if (characteristics != null && index < characteristics.size()) {
            BluetoothGattCharacteristic characteristic = characteristics.get(index);
            if (checkAccess(characteristic, offset + 4)) {
                if (value == Sensor.NO_VALUE) {
                    writeBytes(characteristic, offset, unsetMarker);
                } else {
                    writeFloat(characteristic, offset, value);
                }
            }
        }
    }

    /**
     * Accepts only 0 and 1, matching the two entries in each binding array.
     */
    private boolean isValidSensor(int index) {
        return index >= 0 && index < 2;
    }

}
