/*
 * Write operations that protocol code queues; GattOperations implements both through its command
 * queue.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

interface GattWriter {
    void writeCharacteristic(BluetoothGattCharacteristic characteristic);
    void writeDescriptor(BluetoothGattDescriptor descriptor);
}
