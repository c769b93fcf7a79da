/*
 * Acts as a do-nothing protocol for both reading and settings. Every getter returns a fixed
 * default: 0 for numbers, false for flags, an empty string for text, Celsius for the unit and
 * unknown for the sensor type, with one exception noted at getSensorName. Every setter and command
 * discards its arguments. No state is kept, so calls may come in any order and always give the
 * same answers.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Device protocol that does nothing and reports default values.
 */
class InitialProtocol implements DeviceProtocol.ProtocolReader, DeviceProtocol.ProtocolSettings {

    /**
     * Returns a new zero-length array on each call, so no service UUIDs are reported.
     */
    @Override public UUID[] getServiceUuids() {
        return new UUID[0];
    }

    @Override public void setCharacteristics(BluetoothGatt gatt) {

    }

    @Override public boolean processBatteryLevel(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    /**
     * Always false, so no incoming characteristic is claimed, and getNotificationType maps every
     * characteristic to 0.
     */
    @Override public boolean isProtocolCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override public int getNotificationType(BluetoothGattCharacteristic characteristic) {
        return 0;
    }

    /**
     * Allocates a fresh empty array on each call instead of sharing EmptyBytes.EMPTY as the
     * versioned protocols do.
     */
    @Override public byte[] getNotificationPayload(BluetoothGattCharacteristic characteristic) {
        return new byte[0];
    }

    /**
     * Reports zero sensors. The per-index getters below ignore the index, so out-of-range indices
     * get the same defaults as valid ones.
     */
    @Override public int getMaxSensorCount() {
        return 0;
    }

    @Override public boolean isSensorEnabled(int index) {
        return false;
    }

    @Override public int processCharacteristic(BluetoothGattCharacteristic characteristic) {
        return 0;
    }

    @Override public Device.Unit getUnit() {
        return Device.Unit.CELSIUS;
    }

    @Override public int getMeasurementInterval() {
        return 0;
    }

    @Override public int getAutoOffInterval() {
        return 0;
    }

    @Override public float getReading(int index) {
        return 0;
    }

    @Override public float getHighAlarm(int index) {
        return 0;
    }

    @Override public float getLowAlarm(int index) {
        return 0;
    }

    @Override public float getTrimValue(int index) {
        return 0;
    }

    /**
     * Returns null, not the empty string that the other text getters give, so callers must handle
     * null here.
     */
    @Override public String getSensorName(int index) {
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

    @Override public void setHighAlarm(int index, float value) {

    }

    @Override public void setLowAlarm(int index, float value) {

    }

    @Override public void setTrimSetDate(int index, Device.DateStamp date) {

    }

    @Override public void getTrimSetDate(int index, Device.DateStamp date) {

    }

    /**
     * Reports false and stores nothing, so getSensorName still returns null afterwards.
     */
    @Override public boolean setSensorName(int index, String value) {
        return false;
    }

    @Override public Sensor.Type getSensorType(int index) {
        return Sensor.Type.INPUT_TYPE_UNKNOWN;
    }

    @Override public void setSensorEnabled(int index, boolean value) {

    }

    @Override public void sendCommand(int command, byte[] bytes) {

    }

    @Override public void setUnit(Device.Unit unit) {

    }

    @Override public void setMeasurementInterval(int interval) {

    }

    @Override public void setAutoOffInterval(int interval) {

    }

    @Override public void setTrimValue(int index, float value) {

    }

}
