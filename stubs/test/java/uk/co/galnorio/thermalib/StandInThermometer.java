package uk.co.galnorio.thermalib;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in (test sources): a Bluetooth LE thermometer on Robolectric's Bluetooth shadows. It
 * advertises manufacturer data under company id 0x0376, accepts a GATT connection and serves the
 * Generic Access/Attribute, Battery, Device Information (hardware revision "1.0", protocol 2) and
 * thermometer services; it sends readings, button presses and battery levels as indications.
 * GATT callbacks reach the client later on the main looper, as from a radio.
 */
public class StandInThermometer {
    public static final int MANUFACTURER_ID = 0x0376;
    private static final String ETI = "45544942-4c55-4554-4845-524db87ad7";

    private final BluetoothDevice device;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final BluetoothGattService[] services;
    private final BluetoothGattCharacteristic battery;
    private final BluetoothGattCharacteristic[] readings = new BluetoothGattCharacteristic[2];
    private final BluetoothGattCharacteristic commands;
    private BluetoothGatt gatt;
    private BluetoothGattCallback client;
    private int manufacturerId = MANUFACTURER_ID;

    /** Switches the host's Bluetooth on and declares Bluetooth LE; call before ThermaLib.instance(). */
    public static void enableBluetooth(Context context) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    public StandInThermometer(String address, String hardwareRevision) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("Stand-in Thermometer");
        shadowOf(device).setGattConnectionInterceptor(this::accept);

        BluetoothGattService batteryService = service(uuid16(0x180F));
        battery = add(batteryService, uuid16(0x2A19), true, false, new byte[] { 90 });
        BluetoothGattService info = service(uuid16(0x180A));
        add(info, uuid16(0x2A25), false, false, text("SN-0001"));
        add(info, uuid16(0x2A24), false, false, text("Stand-in"));
        add(info, uuid16(0x2A29), false, false, text("Stand-in Instruments"));
        add(info, uuid16(0x2A26), false, false, text("1.0"));
        add(info, uuid16(0x2A28), false, false, text("1.0"));
        add(info, uuid16(0x2A27), false, false, text(hardwareRevision));

        BluetoothGattService eti = service(UUID.fromString(ETI + "00"));
        readings[0] = add(eti, UUID.fromString(ETI + "01"), true, false, floatBytes(21.5f));
        readings[1] = add(eti, UUID.fromString(ETI + "03"), true, false, floatBytes(22.5f));
        commands = add(eti, UUID.fromString(ETI + "05"), true, true, new byte[2]);
        add(eti, UUID.fromString(ETI + "07"), false, true, userSettings("Probe 1"));
        add(eti, UUID.fromString(ETI + "08"), false, true, userSettings("Probe 2"));
        // unit 0 (Celsius), measurement interval 1, auto-off 0, sensor 2 present, both type K
        add(eti, UUID.fromString(ETI + "09"), false, true, new byte[] { 0, 1, 0, 0, 0, 1, 0x11 });
        add(eti, UUID.fromString(ETI + "0a"), false, true, new byte[14]);

        services = new BluetoothGattService[] { service(uuid16(0x1800)), service(uuid16(0x1801)), batteryService, info, eti };
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /** Advertises under another company id from now on. */
    public void setManufacturerId(int id) {
        manufacturerId = id;
    }

    /** One advertising packet to every running LE scan: flags, name and manufacturer data. */
    public void advertise(int rssi) {
        byte[] name = text("Therm");
        ByteBuffer packet = ByteBuffer.allocate(3 + 2 + name.length + 6);
        packet.put(new byte[] { 2, 0x01, 0x06 });
        packet.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        packet.put(new byte[] { 5, (byte) 0xFF, (byte) manufacturerId, (byte) (manufacturerId >> 8), 1, 2 });
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, rssi, packet.array());
        }
    }

    public void sendReading(int sensor, float celsius) {
        indicate(readings[sensor], floatBytes(celsius));
    }

    /** Notification code 1 on the commands characteristic. */
    public void pressButton() {
        indicate(commands, new byte[] { 1, 0 });
    }

    public void reportBattery(int level) {
        indicate(battery, new byte[] { (byte) level });
    }

    /** Signal strength answered to the next RSSI read. */
    public void setRssi(int rssi) {
        shadowOf(gatt).setRssi(rssi);
    }

    private void indicate(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        // Indications reach the client here whether or not it has written the 0x2902 descriptor to
        // turn them on, unlike a Bluetooth LE peripheral, which sends an indication only after the
        // client has enabled indications in that descriptor.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        client = shadow.getGattCallback();
        shadow.setGattCallback(new Radio());
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        shadow.getGattCallback().onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /** Hands each shadow callback on to the client from the main looper. */
    private class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback to = client;

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            radio.post(() -> to.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            radio.post(() -> to.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            radio.post(() -> to.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            radio.post(() -> to.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            radio.post(() -> to.onCharacteristicChanged(g, c));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            radio.post(() -> to.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            radio.post(() -> to.onReadRemoteRssi(g, rssi, status));
        }
    }

    private static BluetoothGattService service(UUID uuid) {
        return new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    private static BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, boolean indicate, boolean write, byte[] value) {
        int properties = BluetoothGattCharacteristic.PROPERTY_READ
                | (indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE : 0)
                | (write ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (indicate) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(uuid16(0x2902),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /** High and low alarm unset, then a 12-byte name. */
    private static byte[] userSettings(String name) {
        ByteBuffer buffer = ByteBuffer.allocate(20);
        buffer.put(new byte[] { -1, -1, -1, -1, -1, -1, -1, -1 }).put(text(name));
        return buffer.array();
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] floatBytes(float value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array();
    }
}
