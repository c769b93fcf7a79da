/*
 * Tests a follow-up question whose temperature comes from a Bluetooth thermometer, driven by
 * ThermaLib and a StandInThermometer. The path runs from section 0 through question 0's option 1
 * to its follow-up screen, ChildQuestion, which the test builds from the recorded intent. The
 * first tap on the follow-up's question opens the sensor screen, because no thermometer is known
 * yet. After a scan finds the thermometer, a second tap connects it, and pressing its button fills
 * the field. Submitting stores the reading in the nested child question.
 */
package com.obdetro.resinity.activity.checklist.ChildQuestion;

import static com.obdetro.resinity.activity.checklist.ChecklistFixture.answer;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.checklist;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.click;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.idle;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.open;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.openSection;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.question;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.store;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.stored;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.obdetro.resinity.R;
import com.obdetro.resinity.TemperatureSensor.MainActivity;
import com.obdetro.resinity.activity.checklist.ChecklistFixture;
import com.obdetro.resinity.activity.checklist.Question.MainQuestions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import uk.co.galnorio.thermalib.Device;
import uk.co.galnorio.thermalib.StandInThermometer;
import uk.co.galnorio.thermalib.ThermaLib;

@RunWith(RobolectricTestRunner.class)
public class ChildQuestionTest {
    /**
     * One address is used to create the thermometer, to filter the scanned list and to look the
     * device up, so all three must match.
     */
    private static final String ADDRESS = "C0:FF:EE:00:06:01";

    @After
    public void tearDown() throws Exception {
        // ThermaLib is closed in reset so devices and connections do not carry into the next test.
        ChecklistFixture.reset();
    }

    @Test
    public void theThermometerButtonFillsAFollowUpTemperature() throws Exception {
        // Bluetooth is enabled before the thermometer is made and any scan starts.
        StandInThermometer.enableBluetooth(RuntimeEnvironment.getApplication());
        StandInThermometer thermometer = new StandInThermometer(ADDRESS, "1.0");
        store(checklist());
        MainQuestions screen = openSection(open(), 0);
        // Question 0's dialog opens; the follow-up icon on option row 1 records a ChildQuestion
        // start, which Robolectric does not perform, so the activity is built from that intent.
        click(answer(screen, 0).findViewById(R.id.rvAnswer), 1, R.id.imgChildQuestion);
        ChildQuestion followUp = Robolectric.buildActivity(ChildQuestion.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // No thermometer known yet: the sensor screen opens to find one.
        answer(followUp, 1).dismiss();
        // With no known device, tapping the temperature question starts the sensor screen instead
        // of reading.
        assertEquals(MainActivity.class.getName(), shadowOf(followUp).getNextStartedActivity().getComponent().getClassName());
        ThermaLib lib = ThermaLib.instance(RuntimeEnvironment.getApplication());
        lib.startScanForDevices(5);
        thermometer.advertise(-50);
        // Advancing the main looper five seconds lets the scan pick up the advertisement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Simulators left by other tests would come first in the list: only the stand-in stays.
        for (Device device : lib.getDeviceList()) {
            if (!device.getDeviceAddress().equals(ADDRESS)) {
                lib.deleteDevice(device);
            }
        }

        // Opening the question again connects the thermometer; its button sends the reading.
        Dialog dialog = answer(followUp, 1);
        idle();
        // The second tap, now that a device is known, connects it.
        assertTrue(lib.getDeviceWithAddress(ADDRESS).isConnected());
        thermometer.pressButton();
        idle();
        // Pressing the button sends the reading 21.5 into the dialog's field.
        assertEquals("21.5", ((EditText) dialog.findViewById(R.id.editText)).getText().toString());
        submit(dialog);

        // The answer lands in section 0, question 0, option 1, child question 1, stored as a JSON
        // array string.
        assertEquals("[\"21.5\"]", question(stored(), 0, 0).getOptions().get(1).getChild_questions().get(1).getAnswer());
    }
}
