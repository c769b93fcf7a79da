/*
 * Drives ThermaLib against StandInThermometer Bluetooth LE devices and its built-in simulators,
 * recording every client callback as a short string in events. Tests scan, connect, then check
 * readings, connection states and the recorded callbacks. The helpers idle or advance the
 * Robolectric main looper so that queued callbacks and scan timeouts run. setUp turns Bluetooth on
 * before taking the library instance and registering recorder, and tearDown deregisters it and
 * closes the library.
 */
package uk.co.galnorio.thermalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ThermaLibTest {
    private static final String ADDRESS = "C0:FF:EE:00:03:76";

    /**
     * Callbacks are appended in arrival order; tests clear the list before the step they check, so
     * events from an earlier step cannot satisfy a later assertion.
     */
    private final List<String> events = new ArrayList<>();
    private ThermaLib lib;
    private Object handle;
    /**
     * Device count from the most recent onScanComplete.
     */
    private int scanCount;

    /**
     * Each callback is reduced to its name plus one key value, so a battery report of 42 becomes
     * battery 42.
     */
    private final ThermaLib.ClientCallbacks recorder = new ThermaLib.ClientCallbacksBase() {
        @Override public void onNewDevice(Device device, long timestamp) { events.add("new " + device.getDeviceAddress()); }
        @Override public void onScanComplete(int code, int count) { events.add("scan " + code); scanCount = count; }
        @Override public void onDeviceConnectionStateChanged(Device device, Device.ConnectionState state, long timestamp) { events.add("state " + state.name()); }
        @Override public void onDeviceReady(Device device, long timestamp) { events.add("ready"); }
        @Override public void onDeviceUpdated(Device device, long timestamp) { events.add("updated"); }
        @Override public void onBatteryLevelReceived(Device device, int level, long timestamp) { events.add("battery " + level); }
        @Override public void onRssiUpdated(Device device, int rssi) { events.add("rssi " + rssi); }
        @Override public void onDeviceNotificationReceived(Device device, int type, byte[] data, long timestamp) { events.add("notification " + type); }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on before instance is called.
        StandInThermometer.enableBluetooth(context);
        lib = ThermaLib.instance(context);
        handle = lib.registerCallbacks(recorder, "test");
    }

    @After
    public void tearDown() {
        lib.deregisterCallbacks(handle);
        ThermaLib.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a five-second scan and advertises at RSSI -50, then advances the looper five seconds
     * so the scan ends; the result is null if the address was not found.
     */
    private Device scan(StandInThermometer thermometer) {
        lib.startScanForDevices(5);
        thermometer.advertise(-50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return lib.getDeviceWithAddress(ADDRESS);
    }

    private Device connect(StandInThermometer thermometer) throws ThermaLibException {
        Device device = scan(thermometer);
        // requestConnection only queues work; idle then runs the queued GATT callbacks until the
        // device is ready or refused.
        device.requestConnection();
        idle();
        return device;
    }

    @Test
    public void scanConnectReadAndDisconnect() throws Exception {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "1.0");
        Device device = connect(thermometer);
        assertTrue(events.contains("new " + ADDRESS));
        assertTrue(events.contains("scan 0"));
        assertTrue(device.isReady());
        assertTrue(events.contains("ready"));
        // Two sensors are expected, with starting readings of 21.5 and 22.5.
        assertEquals(2, device.getSensors().size());
        assertEquals(21.5f, device.getSensor(0).getReading(), 0f);
        assertEquals(22.5f, device.getSensor(1).getReading(), 0f);

        // A second request while connected keeps the open link.
        device.requestConnection();
        idle();
        // A single GATT client on the device shows that the second request opened no new
        // connection.
        assertEquals(1, shadowOf(thermometer.getBluetoothDevice()).getBluetoothGatts().size());

        events.clear();
        // A reading pushed for sensor 0 is expected to update the device model and fire an updated
        // callback.
        thermometer.sendReading(0, 37.25f);
        idle();
        assertTrue(events.toString(), events.contains("updated"));
        assertEquals(37.25f, device.getSensor(0).getReading(), 0f);

        device.requestDisconnection();
        idle();
        assertEquals(Device.ConnectionState.DISCONNECTED, device.getConnectionState());
        assertTrue(events.contains("state DISCONNECTED"));
    }

    @Test
    public void batterySignalAndButtonReachCallbacks() throws Exception {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "1.0");
        Device device = connect(thermometer);
        events.clear();

        // Battery, RSSI and the button press are all queued before one idle, so the three
        // callbacks arrive in the same pass; the button shows up as notification type 1.
        thermometer.reportBattery(42);
        thermometer.setRssi(-61);
        device.updateRssi();
        thermometer.pressButton();
        idle();

        assertTrue(events.toString(), events.contains("battery 42"));
        assertTrue(events.contains("rssi -61"));
        assertTrue(events.contains("notification 1"));
        assertEquals(-61, device.getRssi());
    }

    @Test
    public void simulatedDeviceIsFoundByScanAndReads() throws Exception {
        // addSimulators appends to the shared SimulatedDeviceImpl list, so the newest simulator is
        // taken from its end.
        lib.addSimulators(1);
        List<SimulatedDeviceImpl> simulators = SimulatedDeviceImpl.getDevices();
        String address = simulators.get(simulators.size() - 1).getDeviceAddress();
        lib.startScanForDevices(5);
        // The simulator is found on a plain idle, with no advertising step.
        idle();
        assertTrue(events.contains("new " + address));

        Device device = lib.getDeviceWithAddress(address);
        device.requestConnection();
        idle();
        // Each probe starts at its own initial reading (20 and 30) and moves within its variation.
        assertEquals(20f, device.getSensor(0).getReading(), 0.5f);
        assertEquals(30f, device.getSensor(1).getReading(), 1.5f);

        events.clear();
        // Ten simulated seconds are expected to bring at least one reading update and a battery
        // level of 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(events.contains("updated"));
        assertTrue(events.contains("battery 100"));
        device.requestDisconnection();
    }

    @Test
    public void advertiserWithOtherManufacturerIdIsIgnored() {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "1.0");
        // The company id goes out little-endian, so 0x7603 sends the bytes 03 76.
        thermometer.setManufacturerId(0x7603);
        // The scan ignores this advertisement, so no device is registered under the address.
        assertNull(scan(thermometer));
    }

    @Test
    public void unsupportedHardwareRevisionIsReported() throws Exception {
        // Hardware revision 2.0 is expected to be refused: the device object still exists but ends
        // UNSUPPORTED, with a matching state callback.
        Device device = connect(new StandInThermometer(ADDRESS, "2.0"));
        assertNotNull(device);
        assertEquals(Device.ConnectionState.UNSUPPORTED, device.getConnectionState());
        assertTrue(events.toString(), events.contains("state UNSUPPORTED"));
    }

    @Test
    public void faultMarkerReadsAsFault() throws Exception {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "Dev10");
        Device device = connect(thermometer);
        // A reading with all bits set is expected to show as -9999 and mark the sensor as faulty.
        thermometer.sendReading(1, Float.intBitsToFloat(0xFFFFFFFF));
        idle();
        assertEquals(-9999f, device.getSensor(1).getReading(), 0f);
        assertTrue(device.getSensor(1).isFault());
    }

    @Test
    public void requestsWhileConnectingKeepOneLinkAndDisconnectClosesIt() throws Exception {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "1.0");
        Device device = scan(thermometer);
        // Two requests before any idle still make only one GATT client, and disconnecting closes
        // it at once, with no idle needed.
        device.requestConnection();
        device.requestConnection();
        List<BluetoothGatt> gatts = shadowOf(thermometer.getBluetoothDevice()).getBluetoothGatts();
        assertEquals(1, gatts.size());

        device.requestDisconnection();
        assertTrue(shadowOf(gatts.get(0)).isClosed());
    }

    @Test
    public void missingSettingsCharacteristicsReadAsAbsent() throws Exception {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "1.0");
        BleDevice device = (BleDevice) connect(thermometer);
        BluetoothGatt gatt = shadowOf(thermometer.getBluetoothDevice()).getBluetoothGatts().get(0);
        List<BluetoothGattCharacteristic> eti = gatt.getService(UUID.fromString("45544942-4c55-4554-4845-524db87ad700")).getCharacteristics();

        // The instrument settings list a second sensor that has no user settings.
        eti.removeIf(c -> c.getUuid().toString().endsWith("d708"));
        // ProtocolV1 and ProtocolV2 are both built over the same connected device; with the second
        // sensor's settings characteristic removed, reading 1 is expected to be -9999.
        for (DeviceProtocol.ProtocolSettings protocol : new DeviceProtocol.ProtocolSettings[] { new ProtocolV1(device), new ProtocolV2(device) }) {
            protocol.setCharacteristics(gatt);
            assertEquals(-9999f, protocol.getReading(1), 0f);
        }

        // No instrument settings at all: the settings are left alone.
        eti.removeIf(c -> c.getUuid().toString().endsWith("d709"));
        // With the instrument settings characteristic gone too, each setter is expected to return
        // without throwing.
        for (DeviceProtocol.ProtocolSettings protocol : new DeviceProtocol.ProtocolSettings[] { new ProtocolV1(device), new ProtocolV2(device) }) {
            protocol.setCharacteristics(gatt);
            protocol.setUnit(Device.Unit.FAHRENHEIT);
            protocol.setMeasurementInterval(2);
            protocol.setAutoOffInterval(5);
        }
    }

    @Test
    public void resetForgetsAddressesAndCloseReleasesWakeLock() {
        assertNotNull(scan(new StandInThermometer(ADDRESS, "1.0")));
        // reset drops the known devices, so the address scanned above no longer resolves.
        lib.reset();
        assertNull(lib.getDeviceWithAddress(ADDRESS));

        // The library holds a wake lock while it is open, and close is expected to release it.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        ThermaLib.close();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void scanCompleteReportsRefusedScanAndCountsEachDeviceOnce() {
        lib.addSimulators(2);
        List<SimulatedDeviceImpl> simulators = SimulatedDeviceImpl.getDevices();
        // The last simulator takes the address of the one before it, so both report under one
        // address; its own address is put back after the scan.
        SimulatedDeviceImpl twin = simulators.get(simulators.size() - 1);
        String ownAddress = twin.getDeviceAddress();
        // Two simulators under one address are one device, reported twice.
        twin.setDeviceAddress(simulators.get(simulators.size() - 2).getDeviceAddress());
        // In airplane mode the platform refuses to start the LE scan.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);

        lib.startScanForDevices(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        twin.setDeviceAddress(ownAddress);

        // The refused scan is expected to report code 1, and its count equals the device list
        // size, so the shared address is counted once.
        assertTrue(events.toString(), events.contains("scan 1"));
        assertEquals(lib.getDeviceList().size(), scanCount);
    }

    @Test
    public void simulatedSensorKeepsReadingWhenOtherIsDisabled() throws Exception {
        lib.addSimulators(1);
        List<SimulatedDeviceImpl> simulators = SimulatedDeviceImpl.getDevices();
        Device device = simulators.get(simulators.size() - 1);
        device.requestConnection();
        // Sensor 1 is disabled and sensor 0 stays enabled; three simulated seconds later, sensor
        // 0's reading must still have changed.
        device.getSensor(0).setEnabled(true);
        device.getSensor(1).setEnabled(false);
        idle();

        float reading = device.getSensor(0).getReading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(reading != device.getSensor(0).getReading());
        device.requestDisconnection();
    }
}
