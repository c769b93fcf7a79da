package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Device protocol that does nothing and reports default values.
 */
class InitialProtocol implements DeviceProtocol.ProtocolReader, DeviceProtocol.ProtocolSettings {

    /**
     * A new empty array on each call, so there are no services to look for.
     */
    @Override public UUID[] getServiceUuids() {
        return new UUID[0];
    }

    @Override public void setCharacteristics(BluetoothGatt gatt) {

    }

    @Override public boolean isCurrent(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override public boolean submitCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override public int getFieldIndex(BluetoothGattCharacteristic characteristic) {
        return 0;
    }

    /**
     * A new empty array on each call, not the shared EmptyBytes.EMPTY.
     */
    @Override public byte[] getRawBytes(BluetoothGattCharacteristic characteristic) {
        return new byte[0];
    }

    @Override public int getFieldCount() {
        return 0;
    }

    /**
     * False even for index 0, which the device protocols always report as present.
     */
    @Override public boolean hasField(int index) {
        return false;
    }

    @Override public int getStatus(BluetoothGattCharacteristic characteristic) {
        return 0;
    }

    /**
     * Celsius, the same default the device protocols give when the unit byte is unreadable.
     */
    @Override public Device.Unit getUnit() {
        return Device.Unit.CELSIUS;
    }

    @Override public int getSampleCount() {
        return 0;
    }

    @Override public int getIndex() {
        return 0;
    }

    /**
     * Returns 0, not the -9999 the device protocols use for no value.
     */
    @Override public float getFloat(int index) {
        return 0;
    }

    @Override public float getMinValue(int index) {
        return 0;
    }

    @Override public float getMaxValue(int index) {
        return 0;
    }

    @Override public float getScale(int index) {
        return 0;
    }

    /**
     * Returns null, where the device protocols return an empty string, so callers must handle
     * both.
     */
    @Override public String getFieldName(int index) {
        return null;
    }

    @Override public String getModelNumber() {
        return "";
    }

    @Override public String getSerialNumber() {
        return "";
    }

    @Override public String getHardwareRevision() {
        return "";
    }

    @Override public String getFirmwareRevision() {
        return "";
    }

    @Override public String getSoftwareRevision() {
        return "";
    }

    @Override public String getManufacturerName() {
        return "";
    }

    @Override public int getBatteryLevel() {
        return 0;
    }

    @Override public void setFloat(int index, float value) {

    }

    @Override public void setFloatValue(int index, float value) {

    }

    @Override public void setDate(int index, Device.DateStamp date) {

    }

    @Override public void setDateValue(int index, Device.DateStamp date) {

    }

    @Override public boolean setString(int index, String value) {
        return false;
    }

    @Override public Sensor.Type getSensorType(int index) {
        return Sensor.Type.INPUT_TYPE_UNKNOWN;
    }

    @Override public void setBoolean(int index, boolean value) {

    }

    @Override public void setBytes(int index, byte[] bytes) {

    }

    @Override public void setUnit(Device.Unit unit) {

    }

    @Override public void resetField(int index) {

    }

    @Override public void removeField(int index) {

    }

    @Override public void setScaledFloat(int index, float value) {

    }

}
