/*
 * Uses a second byte layout for the same two-sensor service. It binds one more characteristic,
 * trimSettings, which holds both sensors' trim values and dates, and uses offset 8 of each
 * sensor's user settings for a 12-byte UTF-8 name. Sensor types come from byte 6 of the instrument
 * settings, with one nibble per sensor. Readings and alarms become NO_VALUE when they fall outside
 * the range of the sensor's type, which ties getReading and the alarm getters to getSensorType.
 * setCharacteristics must bind the characteristics before the accessors have anything to read, and
 * sendCommand writes command codes to the command characteristic.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Version 2 device protocol.
 */
class ProtocolV2 extends DeviceProtocol implements DeviceProtocol.ProtocolSettings {

    private static final byte[] unsetMarker = new byte[] { -1, -1, -1, -1 };
    private static final byte[] faultMarker = new byte[] { -1, -1, -1, -1 };

    /**
     * Encoding used to decode the 12-byte sensor name field.
     */
    private static final Charset charset = StandardCharsets.UTF_8;
    private BluetoothGattCharacteristic instrumentSettings;
    /**
     * One characteristic serves both sensors. Sensor n's trim float starts at n*7 and its date at
     * n*7+4, so sensor 1 uses bytes 7-10 for the float and byte 11 onward for the date, leaving
     * bytes 4-6 for sensor 0's date.
     */
    private BluetoothGattCharacteristic trimSettings;
    private BluetoothGattCharacteristic commandCharacteristic;
    private List<BluetoothGattCharacteristic> sensorReadings = new ArrayList<>();
    private List<BluetoothGattCharacteristic> sensorUserSettings = new ArrayList<>();

    // Service Characteristic UUIDs.
    final CharacteristicBinding sensor1Reading = addBinding(
            "Sensor 1 Reading", serviceUuid, "45544942-4c55-4554-4845-524db87ad701",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_INDICATE);
    final CharacteristicBinding sensor2Reading = addBinding(
            "Sensor 2 Reading", serviceUuid, "45544942-4c55-4554-4845-524db87ad703",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_INDICATE);
    final CharacteristicBinding commandsAndNotifications = addBinding(
            "Commands+Notifications", serviceUuid, "45544942-4c55-4554-4845-524db87ad705",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE | CharacteristicBinding.FLAG_INDICATE);
    final CharacteristicBinding sensor1UserSettings = addBinding(
            "Sensor 1 User Settings", serviceUuid, "45544942-4c55-4554-4845-524db87ad707",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);
    final CharacteristicBinding sensor2UserSettings = addBinding(
            "Sensor 2 User Settings", serviceUuid, "45544942-4c55-4554-4845-524db87ad708",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);
    final CharacteristicBinding instrumentSettingsUuid = addBinding(
            "Instrument Settings", serviceUuid, "45544942-4c55-4554-4845-524db87ad709",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);
    /**
     * Bound in discoverCharacteristics but not part of the per-sensor arrays below, because it
     * covers both sensors.
     */
    final CharacteristicBinding trimSettingsUuid =  addBinding(
            "TrimSettings", serviceUuid, "45544942-4c55-4554-4845-524db87ad70a",
            CharacteristicBinding.FLAG_READ | CharacteristicBinding.FLAG_WRITE);

    // Mapping of sensors to Bluetooth characteristics.
    final CharacteristicBinding[] sensorUserSettingsUuids = new CharacteristicBinding[] { sensor1UserSettings,sensor2UserSettings };
    final CharacteristicBinding[] sensorReadingUuids = new CharacteristicBinding[] { sensor1Reading, sensor2Reading };

    private final UUID[] serviceUuids = new UUID[] { serviceUuid };

    /**
     * Field initializers, including the seven addBinding calls, finish after super(...) returns,
     * so applyBindings in this body sees all of them.
     */
    ProtocolV2(BleDevice bleDevice) {
        super(bleDevice);
        applyBindings();
    }

    /**
     * Lists are appended to and never cleared. A reading entry is added only along with its
     * sensor's user settings, so both lists keep the same indices, and sensor 2 moves to index 0
     * if sensor 1's settings are missing.
     */
    public void discoverCharacteristics(BluetoothGatt gatt) {
        instrumentSettings = bindCharacteristic(gatt, instrumentSettingsUuid);
        trimSettings = bindCharacteristic(gatt, trimSettingsUuid);
        commandCharacteristic = bindCharacteristic(gatt, commandsAndNotifications);

        for (int i = 0; i < sensorUserSettingsUuids.length; i++) {
            BluetoothGattCharacteristic characteristic = bindCharacteristic(gatt, sensorUserSettingsUuids[i]);
            if (characteristic != null) {
                sensorUserSettings.add(characteristic);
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
        // Any characteristic other than the command one maps to type 0.
        if (characteristic == commandCharacteristic) {
            // Little-endian UINT16 at offset 0: bytes 04 00 give 4, which maps to INVALID_COMMAND.
            // An id such as 0x0100 falls to UNKNOWN.
            int code = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            Log.d("BLEProtocol_R1.0", String.format("NOTIFICATION RECEIVED: id=%04x", code));
            // Notification ids 0..4 map to themselves, any other id to 6.
            switch (code) {
            case 0x00:
                type = Device.NotificationType.NONE;
                break;
            case 0x01:
                type = Device.NotificationType.BUTTON_PRESSED;
                break;
            case 0x02:
                type = Device.NotificationType.SHUTDOWN;
                break;
            case 0x03:
                type = Device.NotificationType.INVALID_SETTING;
                break;
            case 0x04:
                type = Device.NotificationType.INVALID_COMMAND;
                break;
            default:
                type = Device.NotificationType.UNKNOWN;
                break;
            }
        }
        return type;
    }

    @Override
    public void setCharacteristics(BluetoothGatt gatt) {
        Log.d("BLEProtocol_R1.0", "setCharacteristics() called");
        // Discovery fills the fields and lists first, so they are set when enableNotifications
        // runs.
        discoverCharacteristics(gatt);
        enableNotifications();
    }

    @Override public byte[] getNotificationPayload(BluetoothGattCharacteristic characteristic) {
        return EmptyBytes.EMPTY;
    }

    @Override public int getMaxSensorCount() {
        // Counts the bound user-settings characteristics, not the readings.
        return sensorUserSettings.size();
    }

    @Override public Device.Unit getUnit() {
        Device.Unit unit = Device.Unit.CELSIUS;
        if (checkAccess(instrumentSettings, 1)) {
            // A byte 0 equal to 1 means Fahrenheit. Anything else, or a value that fails the
            // access check, means Celsius.
            unit = instrumentSettings.getValue()[0] == 1 ? Device.Unit.FAHRENHEIT : Device.Unit.CELSIUS;
        }
        return unit;
    }

    @Override public int getMeasurementInterval() {
        // The interval is the UINT16 in bytes 1-2, so 3 bytes must be present: offset 1 plus two.
        return checkAccess(instrumentSettings, 3) ? instrumentSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1) : 0;
    }

    @Override public int getAutoOffInterval() {
        // The interval is the UINT16 in bytes 3-4, so 5 bytes must be present.
        return checkAccess(instrumentSettings, 5) ? instrumentSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3) : 0;
    }

    @Override public boolean isSensorEnabled(int index) {
        // Sensor 0 counts as enabled without any read. Sensor 1 needs at least six bytes and a
        // byte 5 equal to 1.
        if (index == 0) {
            return true;
        } else if (index <= 1 && checkAccess(instrumentSettings, 6)) {
            return (instrumentSettings.getValue()[5] == 1);
        } else {
            return false;
        }
    }

    @Override public void setSensorEnabled(int index, boolean value) {
        // Only sensor 1 has an enable flag. Byte 5 is changed in the array that getValue returns,
        // and the characteristic is then committed.
        if (index == 1 && checkAccess(instrumentSettings, 6)) {
            instrumentSettings.getValue()[5] = (byte)(value ? 1 : 0);
            commitCharacteristic(instrumentSettings);
        }
    }

    @Override public float getReading(int index) {
        // Checks run in order: index 0 or 1, sensor enabled, a reading bound, then at least four
        // bytes. A disabled sensor 1 gives NO_VALUE without its reading being read.
        if (isValidSensor(index) && isSensorEnabled(index) && index < sensorReadings.size()) {
            BluetoothGattCharacteristic characteristic = sensorReadings.get(index);
            if (checkAccess(characteristic, 4)) {
                if (!DeviceLog.regionMatches(characteristic.getValue(), 0, faultMarker, 0, faultMarker.length)) {
                    // A raw value outside the sensor type's range becomes NO_VALUE. The fault log
                    // numbers sensors from 1, so index 0 is logged as Sensor 1.
                    return validateRange(readFloat(characteristic, 0), "Reading", index);
                } else {
                    Log.e("BLEProtocol_R1.0", String.format("SENSOR FAULT: Sensor %d", index+1));
                }
            }
        }
        return Sensor.NO_VALUE;
    }

    /**
     * The range comes from getSensorType, so it depends on byte 6 of the instrument settings. A
     * value equal to NO_VALUE that falls outside the range returns NO_VALUE without a log, so
     * unset alarms are not reported. Any in-range value is returned unchanged.
     */
    private float validateRange(float value, String description, int index) {
        Sensor.Range range = getSensorType(index).getRange();
        if (value < range.low || value > range.high) {
            if (value != Sensor.NO_VALUE) {
                Log.e("BLEProtocol_R1.0",
                        String.format("%s(%s): OUT-OF-RANGE VALUE RECEIVED", getSensorName(index), description));
            }
            return Sensor.NO_VALUE;
        } else {
            return value;
        }
    }

    /**
     * Each sensor's user settings start with two floats, at offset 0 (read here) and offset 4
     * (read by getLowAlarm).
     */
    @Override public float getHighAlarm(int index) {
        return isValidSensor(index) ? validateRange(readFloat(sensorUserSettings, index, 0), "High Alarm", index) : Sensor.NO_VALUE;
    }

    @Override public float getLowAlarm(int index) {
        // Reads offset 4 of the same user settings as getHighAlarm. An unset value and an
        // out-of-range value both come back as NO_VALUE.
        return isValidSensor(index) ? validateRange(readFloat(sensorUserSettings, index, 4), "Low Alarm", index) : Sensor.NO_VALUE;
    }

    @Override public String getSensorName(int index) {
        // Decodes bytes 8-19 of the user settings as UTF-8 and trims the result. An invalid index,
        // a missing characteristic or a value shorter than 20 bytes gives an empty string.
        String name = "";
        if (isValidSensor(index) && index < sensorUserSettings.size()) {
            BluetoothGattCharacteristic characteristic = sensorUserSettings.get(index);
            if (characteristic != null && checkAccess(characteristic, 8 + 12)) {
                name = DeviceLog.decodeString(characteristic.getValue(), 8, 12, charset);
            }
        }
        return name.trim();
    }

    @Override public boolean setSensorName(int index, String value) {
        if (isValidSensor(index)) {
            writeStringAt(sensorUserSettings, index, 8, value, 12);
        }
        // Returns true even when the index is invalid and nothing is written.
        return true;
    }

    @Override public void setHighAlarm(int index, float value) {
        // NO_VALUE is stored as unsetMarker, so getHighAlarm returns NO_VALUE afterwards. No range
        // check is made on write.
        writeFloat(sensorUserSettings, index, 0, value);
    }

    @Override public void setLowAlarm(int index, float value) {
        writeFloat(sensorUserSettings, index, 4, value);
    }

    @Override public void setTrimValue(int index, float value) {
        if (isValidSensor(index)) {
            // Calls the inherited writeFloat on the single trimSettings characteristic, not the
            // local list overload, so NO_VALUE is not turned into unsetMarker here. Sensor 1
            // writes at offset 7.
            writeFloat(trimSettings, index * 7, value);
        }
    }

    @Override public float getTrimValue(int index) {
        // Returns 0, not NO_VALUE, when the index is invalid or the value is too short. It also
        // returns 0 when readFloat throws, because the exception is caught and logged.
        float result = 0;
        if (isValidSensor(index)) {
            int offset = index * 7;
            if (checkAccess(trimSettings, offset + 4)) {
                try {
                    result = readFloat(trimSettings, offset);
                } catch (Exception e) {
                    Log.e("BLEProtocol_R1.0", String.format("Error reading sensor trim value: sensor %d", index));
                }
            }
        }
        return result;
    }


    @Override public void setTrimSetDate(int index, Device.DateStamp date) {
        if (isValidSensor(index)) {
            // The date offset is 4 for sensor 0 and 11 for sensor 1, just past each trim float.
            writeDate(trimSettings, date, index * 7 + 4);
        }
    }

    /**
     * Uses readDate at the same offset that setTrimSetDate writes to.
     */
    @Override public void getTrimSetDate(int index, Device.DateStamp date) {
        if (isValidSensor(index)) {
            readDate(trimSettings, date, index * 7 + 4);
        }
    }

    @Override public Sensor.Type getSensorType(int index) {
        Sensor.Type type = Sensor.Type.INPUT_TYPE_UNKNOWN;
        if (isValidSensor(index) && checkAccess(instrumentSettings, 7)) {
            // Byte 6 packs both sensors: the low nibble for sensor 0 and the high nibble for
            // sensor 1. For 0x21, sensor 0 gets 1 (K thermocouple) and sensor 1 gets 2 (fixed K
            // thermocouple); 0 or 3-15 give unknown. Seven bytes must be present.
            int bits = instrumentSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
            bits = (index == 1) ? (bits >> 4) : bits;
            switch (bits & 0xF) {
            case 1:
                type = Sensor.Type.INPUT_TYPE_K_THERMOCOUPLE;
                break;
            case 2:
                type = Sensor.Type.INPUT_TYPE_K_THERMOCOUPLE_FIXED;
                break;
            default:
                type = Sensor.Type.INPUT_TYPE_UNKNOWN;
                break;
            }
        }
        return type;
    }

    /**
     * Commands 0-3 become codes 0x10-0x40; for example, command 2 sends 0x30. The code is
     * written as a UINT16 at offset 0 of the command characteristic. Any other command sends
     * nothing.
     */
    @Override public void sendCommand(int command, byte[] bytes) {
        boolean valid = true;
        int action = 0;
        switch (command) {
            case Device.CommandType.MEASURE:
                action = 0x10;
                break;
            case Device.CommandType.IDENTIFY:
                action = 0x20;
                break;
            case Device.CommandType.SET_DEFAULTS:
                action = 0x30;
                break;
            case Device.CommandType.FACTORY_RESET:
                action = 0x40;
                break;
            default:
                valid = false;
                break;
        }
        if (valid) {
            // A null value or one shorter than two bytes is first replaced by a zeroed two-byte
            // array, so the UINT16 write at offset 0 has room. commandCharacteristic must already
            // be bound, because it is used without a null check.
            byte[] value = commandCharacteristic.getValue();
            if (value == null || value.length < 2) {
                commandCharacteristic.setValue(new byte[2]);
            }
            writeIntValue(commandCharacteristic, action, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        }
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


    private float readFloat(List<BluetoothGattCharacteristic> characteristics, int index, int offset) {
        // Returns NO_VALUE for a null list, an index that is too large, a value ending before
        // offset + 4, or four 0xFF bytes. A negative index still reaches List.get, which throws.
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

    private void writeFloat(List<BluetoothGattCharacteristic> characteristics, int index, int offset, float value) {
        // NO_VALUE is stored as unsetMarker so that it reads back as NO_VALUE; other values are
        // written as floats. If the list, index or length check fails, nothing is written.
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

    private boolean isValidSensor(int index) {
        // Accepts only 0 and 1. The trim offsets at index * 7 rely on this bound to stay within
        // the two slots.
        return index >= 0 && index < 2;
    }

}
