/*
 * Runs MainActivity under Robolectric against a thermometer object that advertises itself when
 * asked. scan clicks the scan button, makes the thermometer advertise and idles the main looper
 * for five seconds, after which connectButton finds the thermometer's row by its Device tag. The
 * tests cover the listed row after a scan, a single toast after a pause and resume, and a connect
 * that closes the screen, shows a reading and can be undone from a reopened screen.
 */
package com.obdetro.resinity.TemperatureSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetro.resinity.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.StandInThermometer;
import uk.co.galnorio.thermalib.ThermaLib;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ADDRESS = "C0:FF:EE:00:03:77";

    private StandInThermometer thermometer;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        StandInThermometer.enableBluetooth(RuntimeEnvironment.getApplication());
        thermometer = new StandInThermometer(ADDRESS, "1.0");
    }

    @After
    public void tearDown() {
        // Every test must call open, because this tears down the controller that open stored;
        // ThermaLib is closed after the activity is gone.
        screen.pause().stop().destroy();
        ThermaLib.close();
    }

    private MainActivity open() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        return screen.get();
    }

    private void scan(MainActivity activity) {
        activity.findViewById(R.id.scanButton).performClick();
        thermometer.advertise(-55);
        // idleFor advances the looper clock by five seconds, so tasks posted with delays during
        // the scan also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The connect button of the thermometer's row in the list. */
    private static Button connectButton(MainActivity activity) {
        ListView list = activity.findViewById(R.id.deviceList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built new from the adapter with no view to reuse; a null return
            // means no row's Device has the address.
            Button button = list.getAdapter().getView(i, null, list).findViewById(R.id.connectButton);
            if (((Device) button.getTag()).getDeviceAddress().equals(ADDRESS)) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void scanShowsThermometerInList() {
        MainActivity activity = open();
        scan(activity);

        Button connect = connectButton(activity);
        assertNotNull(connect);
        assertEquals("Connect", connect.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("found"));
        Button scanButton = activity.findViewById(R.id.scanButton);
        assertEquals("SCAN", scanButton.getText().toString());
        assertTrue(scanButton.isEnabled());
    }

    @Test
    public void pauseReleasesBothCallbackRegistrations() {
        MainActivity activity = open();
        screen.pause().resume();
        scan(activity);
        // One toast after pause and resume: a registration left behind by the pause would add a
        // second one on resume, and the find would then toast twice.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void connectShowsReadingOnButtonThenDisconnects() {
        MainActivity activity = open();
        scan(activity);
        connectButton(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same Device object is checked again at the end, after a new screen has disconnected
        // it.
        Device device = ThermaLib.instance(activity).getDeviceWithAddress(ADDRESS);
        assertTrue(device.isReady());
        // The screen closes once the connected thermometer reports.
        assertTrue(activity.isFinishing());

        thermometer.pressButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21.5", ((TextView) activity.findViewById(R.id.reading)).getText().toString());
        // The first screen is destroyed and a new one opened, whose list shows the still-connected
        // thermometer with a Disconnect button.
        screen.pause().stop().destroy();

        MainActivity again = open();
        Button disconnect = connectButton(again);
        assertEquals("Disconnect", disconnect.getText().toString());
        disconnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Device.ConnectionState.DISCONNECTED, device.getConnectionState());
    }
}
