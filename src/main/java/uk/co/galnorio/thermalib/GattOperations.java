/*
 * Wraps the platform GATT calls as commands that are submitted to a CommandQueue. Each command's
 * execute makes one BluetoothGatt call and returns whether the platform accepted it. notifyStatus
 * logs the outcome, with a description that BleDevice builds for the characteristic or descriptor.
 * As a GattWriter, it receives every write that DeviceProtocol queues.
 */
package uk.co.galnorio.thermalib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import uk.co.galnorio.thermalib.util.CommandQueue;

class GattOperations extends CommandQueue implements GattWriter {
    private final BluetoothGatt gatt;
    private final BleDevice device;

    GattOperations(BluetoothGatt gatt, BleDevice device) {
        super();
        this.gatt = gatt;
        this.device = device;
    }

    private void logCharacteristic(String operation,BluetoothGattCharacteristic characteristic,Status status) {
        logResult("characteristic " + operation,describeCharacteristic(characteristic),status);
    }

    private String describeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return device.describeCharacteristic(characteristic);
    }

    private void logDescriptor(String operation,BluetoothGattDescriptor descriptor,Status status) {
        logResult("descriptor " + operation,describeDescriptor(descriptor),status);
    }

    private String describeDescriptor(BluetoothGattDescriptor descriptor) {
        return device.describeDescriptor(descriptor);
    }

    /**
     * FAILED and QUEUE_REJECTED go to the error log and other statuses to debug, formatted as
     * operation:label:object; for example, "characteristic write:QUEUED:" followed by the
     * description.
     */
    private void logResult(String operation,String object,Status status) {
        boolean fail = false;
        String info = "";

        switch(status) {
            case SUCCEEDED:
                info = "ACCEPTED";
                break;

            case QUEUE_ACCEPTED:
                info = "QUEUED";
                break;

            case FAILED:
                fail = true;
                info = "REJECTED";
                break;

            case QUEUE_REJECTED:
                fail = true;
                info = "Q REJECTED";
                break;
            default:
                info = "NONE STATUS";
        }

        String msg = String.format("%s:%s:%s", operation, info, object);
        if (fail)
            Log.e("BLECommandQueue", msg);
        else
            Log.d("BLECommandQueue", msg);
    }

    @Override
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Each command keeps a reference to the characteristic, so whatever value it holds when
        // execute runs is what gets sent.
        submit(new CharacteristicWrite(characteristic));
    }

    @Override
    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        submit(new DescriptorWrite(descriptor));
    }

    /**
     * The command only issues the read; the value arrives later through the gatt callback.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        submit(new CharacteristicRead(characteristic));
    }

    private class DescriptorWrite extends AsyncCommand {
        private final BluetoothGattDescriptor descriptor;

        DescriptorWrite(BluetoothGattDescriptor descriptor) {
            super();
            this.descriptor = descriptor;
        }

        @Override
        public boolean execute() {
            // The deprecated writeDescriptor sends the descriptor's current value. Two queued
            // writes of the same descriptor therefore both send the last value set.
            return gatt.writeDescriptor(descriptor);
        }

        @Override
        public void notifyStatus(Status status) {
            logDescriptor("write", descriptor, status);
        }
    }

    private class CharacteristicWrite extends AsyncCommand {
        private final BluetoothGattCharacteristic characteristic;

        CharacteristicWrite(BluetoothGattCharacteristic characteristic) {
            super();
            this.characteristic = characteristic;
        }

        @Override
        public boolean execute() {
            return gatt.writeCharacteristic(characteristic);
        }

        @Override
        public void notifyStatus(Status status) {
            logCharacteristic("write", characteristic, status);
        }
    }

    private class CharacteristicRead extends AsyncCommand {
        private final BluetoothGattCharacteristic characteristic;

        CharacteristicRead(BluetoothGattCharacteristic characteristic) {
            super();
            this.characteristic = characteristic;
        }

        @Override
        public boolean execute() {
            return gatt.readCharacteristic(characteristic);
        }

        @Override
        public void notifyStatus(Status status) {
            logCharacteristic("read", this.characteristic, status);
        }
    }
}
