/*
 * Runs the app's printer flows against a StandInLabelPrinter that is created for each test and
 * closed after it, with ChecklistFixture storing and opening a checklist. The printer choice and
 * print options pass between screens as activity results, which answer and returnResult replay by
 * hand. They are kept as JSON strings in the Printinfo and PrintSetting preferences. Print jobs
 * and discovery run on other threads, so await polls the printer's recorded packets and pages
 * while running the main looper, and qrText turns a printed page back into its QR text.
 */
package com.obdetro.resinity.settings;

import static com.obdetro.resinity.activity.checklist.ChecklistFixture.WRID;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.checklist;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.open;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.epson.lwprint.sdk.StandInLabelPrinter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.DashboardActivity;
import com.obdetro.resinity.activity.checklist.ChecklistFixture;
import com.obdetro.resinity.demo.SearchActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

/** Choosing a printer, print options and QR labels, against the stand-in printer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintingTest {
    /**
     * Printer info in the form discovery saves it, with the same ten keys the discovery test
     * counts; host and port point at the printer this class starts on the loopback address.
     */
    private static final String PRINTER = "{\"name\":\"LW-1000P\",\"product\":\"(EPSON LW-1000P)\",\"usbmdl\":\"LW-1000P\","
            + "\"host\":\"127.0.0.1\",\"port\":\"9100\",\"type\":\"_pdl-datastream._tcp.local.\",\"domain\":\"local.\","
            + "\"Serial Number\":\"\",\"Device Class\":\"\",\"Device Status\":\"\"}";
    private StandInLabelPrinter printer;

    @Before
    public void setUp() throws Exception {
        printer = new StandInLabelPrinter();
    }

    @After
    public void tearDown() throws Exception {
        printer.close();
        ChecklistFixture.reset();
    }

    @Test
    public void choosesAPrinterFoundByDiscovery() throws Exception {
        // advertise makes the printer visible to discovery before the dashboard opens settings.
        printer.advertise();
        // discovery binds to the address Wi-Fi reports; no Wi-Fi Direct on this phone
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // The Wi-Fi connection info reports the loopback address, so discovery searches where the
        // printer advertises.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_DIRECT, false);
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        // The settings screen is built from the intent the dashboard started, just as a real
        // launch would pass it on.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.printSearch).performClick();
        ActivityController<SearchActivity> search = answer(settings, SearchActivity.class);
        ListView printers = search.get().findViewById(R.id.printerList);
        // The list fills from a discovery result on another thread, so the test waits for at least
        // one row before clicking the first.
        await(() -> printers.getCount() > 0);
        printers.performItemClick(null, 0, 0);
        // Hands the search screen's result back to settings, which is expected to save the chosen
        // printer under My_mapPrintinfo.
        returnResult(settings, search.get());
        search.destroy();

        JSONObject chosen = new JSONObject(prefs("Printinfo").getString("My_mapPrintinfo", ""));
        // The stored JSON keeps all ten fields of the discovered printer, not just its host and
        // model.
        assertEquals(10, chosen.length());
        assertEquals("127.0.0.1", chosen.getString("host"));
        assertEquals("LW-1000P", chosen.getString("usbmdl"));
    }

    @Test
    public void printOptionsAreStoredAndUsed() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

        settings.findViewById(R.id.printSetting).performClick();
        PrintSettingsActivity options = answer(settings, PrintSettingsActivity.class).get();
        ((NumberPicker) options.findViewById(R.id.copies)).setValue(2);
        // Saving with two copies is expected to store ParameterKeyCopies as 2, while
        // ParameterKeyHalfCut, never touched here, reads back true.
        options.findViewById(R.id.btnSave).performClick();
        returnResult(settings, options);

        JSONObject stored = new JSONObject(prefs("PrintSetting").getString("My_mapPrintSetting", ""));
        assertEquals(2, stored.getInt("ParameterKeyCopies"));
        assertTrue(stored.getBoolean("ParameterKeyHalfCut"));
        printChecklist();
        // Two copies give two printed pages, and the second entry of the job environment carries
        // the copy count 2.
        assertEquals(2, printer.pages().size());
        assertEquals(2, printer.jobEnvironment()[1]);
    }

    @Test
    public void printsTheChecklistsQrLabel() throws Exception {
        printChecklist();
        assertEquals(1, printer.pages().size());
        // The single printed page holds a QR code that decodes to the checklist's WRID.
        assertEquals(WRID, qrText(printer.pages().get(0)));
        assertEquals("Now printing QRCode...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void printIsRefusedWithoutAPrinter() {
        store(checklist());
        // With no Printinfo saved, printing is refused with a toast, and no packet reaches the
        // printer.
        shadowOf(open()).clickMenuItem(R.id.action_print);

        assertEquals("Device is not selected for Print", ShadowToast.getTextOfLatestToast());
        assertTrue(printer.packetTypes().isEmpty());
    }

    /** With a printer chosen earlier, the checklist's Print QR label menu item; waits for the job's end. */
    private void printChecklist() throws Exception {
        // commit writes synchronously, so the print flow finds the chosen printer at once.
        prefs("Printinfo").edit().putString("My_mapPrintinfo", PRINTER).commit();
        store(checklist());
        shadowOf(open()).clickMenuItem(R.id.action_print);
        await(() -> printer.packetTypes().contains(3)); // the printer released
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The screen the caller started for a result. */
    private static <T extends Activity> ActivityController<T> answer(Activity caller, Class<T> screen) {
        // peek leaves the started intent queued, so returnResult can later take that same intent
        // and pair the result with its request.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void returnResult(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        // receiveResult delivers the finished screen's result code and intent to the caller's
        // onActivityResult, as the platform would after finish.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Runs the main looper until the condition holds (the job and discovery run on other threads). */
    private static void await(BooleanSupplier condition) throws Exception {
        // Gives up after 30 seconds; each pass runs pending main-looper work, then sleeps 20 ms so
        // worker threads can move on.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The printed rows turned back to the label's orientation and read as a QR code. */
    private static String qrText(StandInLabelPrinter.Page page) throws Exception {
        // Each printed row becomes one column of the label, so the image is w pixels wide (one per
        // row) and page.width pixels tall.
        int w = page.rows.size();
        byte[] gray = new byte[w * page.width];
        for (int r = 0; r < w; r++) {
            for (int x = 0; x < page.width; x++) {
                // Rows pack eight dots per byte with the first dot in the high bit, so dot 10 is
                // in byte 1 under the mask 0x80 >> 2, which is 0x20.
                boolean black = (page.rows.get(r)[x / 8] & (0x80 >> (x % 8))) != 0;
                // Dot x of row r lands at column r, row width-1-x, which turns the strip a quarter
                // turn; black dots become luminance 0 and white ones 255.
                gray[(page.width - 1 - x) * w + r] = (byte) (black ? 0 : 255);
            }
        }
        // The gray buffer is read as a w by page.width luminance plane with no crop offset and no
        // mirroring.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(gray, w, page.width, 0, 0, w, page.width, false)))).getText();
    }
}
