package uk.co.galnorio.thermalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThermaLibTest {
    private static final String ADDRESS = "C0:FF:EE:00:03:76";

    private final List<String> events = new ArrayList<>();
    private ThermaLib lib;
    private Object handle;

    private final ThermaLib.ClientCallbacks recorder = new ThermaLib.ClientCallbacksBase() {
        @Override public void onNewDevice(Device device, long timestamp) { events.add("new " + device.getDeviceAddress()); }
        @Override public void onScanComplete(int code, int count) { events.add("scan " + code); }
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

    private Device scan(StandInThermometer thermometer) {
        lib.startScanForDevices(5);
        thermometer.advertise(-50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return lib.getDeviceWithAddress(ADDRESS);
    }

    private Device connect(StandInThermometer thermometer) throws ThermaLibException {
        Device device = scan(thermometer);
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
        assertEquals(2, device.getSensors().size());
        assertEquals(21.5f, device.getSensor(0).getReading(), 0f);
        assertEquals(22.5f, device.getSensor(1).getReading(), 0f);

        // A second request while connected keeps the open link.
        device.requestConnection();
        idle();
        assertEquals(1, shadowOf(thermometer.getBluetoothDevice()).getBluetoothGatts().size());

        events.clear();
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
        lib.addSimulators(1);
        List<SimulatedDeviceImpl> simulators = SimulatedDeviceImpl.getDevices();
        String address = simulators.get(simulators.size() - 1).getDeviceAddress();
        lib.startScanForDevices(5);
        idle();
        assertTrue(events.contains("new " + address));

        Device device = lib.getDeviceWithAddress(address);
        device.requestConnection();
        idle();
        // Each probe starts at its own initial reading (20 and 30) and moves within its variation.
        assertEquals(20f, device.getSensor(0).getReading(), 0.5f);
        assertEquals(30f, device.getSensor(1).getReading(), 1.5f);

        events.clear();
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
        assertNull(scan(thermometer));
    }

    @Test
    public void unsupportedHardwareRevisionIsReported() throws Exception {
        Device device = connect(new StandInThermometer(ADDRESS, "2.0"));
        assertNotNull(device);
        assertEquals(Device.ConnectionState.UNSUPPORTED, device.getConnectionState());
        assertTrue(events.toString(), events.contains("state UNSUPPORTED"));
    }

    @Test
    public void faultMarkerReadsAsFault() throws Exception {
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "Dev10");
        Device device = connect(thermometer);
        thermometer.sendReading(1, Float.intBitsToFloat(0xFFFFFFFF));
        idle();
        assertEquals(-9999f, device.getSensor(1).getReading(), 0f);
        assertTrue(device.getSensor(1).isFault());
    }
}
