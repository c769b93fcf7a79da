package com.obdetro.resinity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.Listing.CheckListListing;
import com.obdetro.resinity.activity.Listing.ChecklistTypesListing;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDUser;
import com.obdetro.resinity.utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // AppUnderTest.start first nulls the database, preference and sync singletons, so the next
        // getInstance calls in this test build new ones.
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        // Frees the base URL's port, which the next test's server binds again.
        server.stop();
    }

    /** Signs in on the launcher and opens the dashboard it starts, which syncs once. */
    private DashboardActivity signIn() throws Exception {
        // The launcher intent resolves to LoginActivity; setup() takes it through create, start
        // and resume before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppUnderTest.launcher()).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("inspector@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Inspect#2026");
        // The login reply is handled on the main looper, so nothing is started until waitFor idles
        // it.
        login.findViewById(R.id.btnLogin).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        AppUnderTest.waitFor("the sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue; building the dashboard from it
        // starts that screen's one sync.
        return Robolectric.buildActivity(DashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void syncUploadsTheDevicesChecklistsAndFillsTheDashboard() throws Exception {
        // Must be set before signIn, because that sign-in already syncs; the unpaid-account test
        // leaves it off and gets the expired dialog and no rows.
        server.setSubscribed(true);
        DashboardActivity dashboard = signIn();
        View rows = dashboard.findViewById(R.id.recyclerView);
        MyDatabase db = MyDatabase.getInstance();
        // Waits on both the table and the list's text, since the downloads and the dashboard
        // redraw finish at different times.
        AppUnderTest.waitFor("the downloads", () -> db.enhancedChecklistDao().findByID("W1003") != null
                && AppUnderTest.texts(rows).contains("Main building fire check"));
        assertEquals(2, db.staffDao().getAll().size());
        assertEquals(2, db.checklistTypes().getAll().size());
        assertEquals(2, db.checklistTemplateDaos().getAll().size());
        // Each type row shows completed/total, for example Fire Safety 1/2 and Food Hygiene 0/1.
        assertTrue(AppUnderTest.texts(rows).contains("Checklist Types\nView All\nFire Safety\n1/2\nFood Hygiene\n0/1"));

        // on the device: one checklist answered, one made (as the add screen makes it)
        MDEnhancedChecklist answered = db.enhancedChecklistDao().findByID("W1001");
        // The answer is a JSON array kept as a string; this same string is checked later on the
        // server and again in the row downloaded after sync.
        answered.getChecklistObject().getSections().get(1).getQuestions().get(0).setAnswer("[\"SN-42\"]");
        answered.getChecklistObject().setAgreeDateTime(null);
        answered.setIsUpdated("1");
        // Made the way the add screen makes it: ids for type, template and requester, but no
        // checklistObject.
        MDEnhancedChecklist made = new MDEnhancedChecklist();
        made.setWrid("x1765540000000");
        made.setTitle("Boiler room check");
        made.setType("t1");
        made.setChecklist("tpl1");
        made.setStatus("Open");
        made.setPriority("High");
        made.setRecurrence("2");
        made.setRequested_by("u1");
        made.setReq_completion_date("19/12/2026");
        made.setIsUpdated("1");
        db.enhancedChecklistDao().insert(made);
        // stored again after it, so the made one, which has no answers, is the first unsynced row
        db.enhancedChecklistDao().insert(answered);

        // Sync uploads the unsynced rows and then downloads again, which brings the new checklist
        // back from the server.
        shadowOf(dashboard).clickMenuItem(R.id.action_sync);
        // The local row has no checklistObject, so a non-null one proves the server's copy was
        // downloaded over it.
        AppUnderTest.waitFor("the new checklist back from the server", () -> AppUnderTest.texts(rows).contains("Boiler room check")
                && db.enhancedChecklistDao().findByID("x1765540000000") != null
                && db.enhancedChecklistDao().findByID("x1765540000000").getChecklistObject() != null);

        JsonObject stored = server.checklist("x1765540000000");
        assertEquals("Boiler room check", stored.get("title").getAsString());
        assertEquals("19/12/2026", stored.get("req_completion_date").getAsString());
        // siteid was never set on the local row, so it was filled in somewhere between the upload
        // and the server.
        assertEquals("s1", stored.get("siteid").getAsString());
        JsonObject question = server.checklist("W1001").getAsJsonObject("checklistObject").getAsJsonArray("sections")
                .get(1).getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("[\"SN-42\"]", question.get("answer").getAsString());
        MDEnhancedChecklist back = db.enhancedChecklistDao().findByID("W1001");
        assertEquals("0", back.getIsUpdated());
        assertEquals("[\"SN-42\"]", back.getChecklistObject().getSections().get(1).getQuestions().get(0).getAnswer());
        // Fire Safety goes from 1/2 to 1/3 because the new type t1 checklist adds to the total but
        // is not completed.
        assertTrue(AppUnderTest.texts(rows).contains("Fire Safety\n1/3"));
    }

    /** Taps the clickable row or tile that shows text and returns the screen it starts. */
    private static Intent tap(DashboardActivity dashboard, View rows, String text) {
        // findViewsWithText matches text case-insensitively, including as a part of a longer text;
        // only the first match is used.
        ArrayList<View> found = new ArrayList<>();
        rows.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view shows the text.
        View view = found.get(0);
        // The text view itself usually has no listener, so the loop climbs to the nearest ancestor
        // that has one, which is the row or tile.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Returns null if the tap started nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void rowsAndTilesOpenTheListingsAndTheChecklist() throws Exception {
        server.setSubscribed(true);
        DashboardActivity dashboard = signIn();
        View rows = dashboard.findViewById(R.id.recyclerView);
        // ChecklistDetail reads W1001's downloaded checklistObject, so the wait covers that as
        // well as the row.
        AppUnderTest.waitFor("the rows and checklists", () -> AppUnderTest.texts(rows).contains("Main building fire check")
                && MyDatabase.getInstance().enhancedChecklistDao().findByID("W1001") != null
                && MyDatabase.getInstance().enhancedChecklistDao().findByID("W1001").getChecklistObject() != null);

        Intent types = tap(dashboard, rows, "Checklist Types");
        assertEquals(ChecklistTypesListing.class.getName(), types.getComponent().getClassName());
        // The types row passes its dashboard row's int id, 1 here.
        assertEquals(1, types.getIntExtra("data", -1));
        Intent checklists = tap(dashboard, rows, "Food Hygiene");
        assertEquals(CheckListListing.class.getName(), checklists.getComponent().getClassName());
        // A type row passes the type's String id instead.
        assertEquals("t2", checklists.getStringExtra("data"));
        Intent checklist = tap(dashboard, rows, "Main building fire check");
        assertEquals(ChecklistDetail.class.getName(), checklist.getComponent().getClassName());
        assertEquals("W1001", checklist.getStringExtra("data"));
        ChecklistDetail detail = Robolectric.buildActivity(ChecklistDetail.class, checklist).setup().get();
        // Runs whatever the detail screen posted during setup before its section list is read.
        shadowOf(Looper.getMainLooper()).idle();
        String sections = AppUnderTest.texts(detail.findViewById(R.id.recyclerView));
        assertTrue(sections, sections.contains("Exits and alarms"));
    }

    @Test
    public void viewAllAndTheHeaderOfAChecklistRowListItsTypesChecklists() throws Exception {
        server.setSubscribed(true);
        DashboardActivity dashboard = signIn();
        RecyclerView rows = dashboard.findViewById(R.id.recyclerView);
        AppUnderTest.waitFor("the rows", () -> AppUnderTest.texts(rows).contains("Main building fire check"));
        // Index 1 is the Fire Safety row in the order the DAO returns; the loop pads its
        // checklists to six.
        MDDashboard fireSafety = MyDatabase.getInstance().dashboardDao().getAll().get(1);
        for (int i = fireSafety.getChecklists().size(); i < 6; i++) {
            MDChecklistDashBoard tile = new MDChecklistDashBoard();
            tile.setId("W2" + i);
            tile.setTitle("Fire check " + i);
            tile.setTotatSections("-1");
            tile.setDueDate("");
            fireSafety.getChecklists().add(tile);
        }
        // Storing the row again is what makes the dashboard redraw with the added tiles, which the
        // next wait checks.
        MyDatabase.getInstance().dashboardDao().insert(fireSafety);
        AppUnderTest.waitFor("the tiles", () -> AppUnderTest.texts(rows).contains("Fire check 5"));

        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Fire Safety", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        RecyclerView tiles = row.findViewById(R.id.recyclerView);
        // A wide, exact measure and layout let the tile list bind all six items; otherwise
        // position 5 might have no view holder.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 10000, 1000);
        // With six checklists, the sixth tile shows View All instead of a checklist.
        View viewAll = tiles.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("View All", ((TextView) viewAll.findViewById(R.id.txtSubName)).getText().toString());
        // Both the View All tile and the row's header must open the checklists listing for type
        // t1.
        for (View tap : new View[]{viewAll, row.findViewById(R.id.layout)}) {
            tap.performClick();
            Intent listing = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(CheckListListing.class.getName(), listing.getComponent().getClassName());
            assertEquals("t1", listing.getStringExtra("data"));
        }
    }

    @Test
    public void unpaidAccountGetsTheSubscriptionExpiredDialog() throws Exception {
        // No setSubscribed call here, so the server answers as it does for an unpaid account.
        signIn();
        AppUnderTest.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
        assertTrue(message, message.startsWith("Your subscription has expired."));
        // The expired answer leaves the dashboard table empty.
        assertTrue(MyDatabase.getInstance().dashboardDao().getAll().isEmpty());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void syncWithoutTheServerShowsTheFailureMessage() throws Exception {
        // A saved token and user make the launcher skip the form and start the dashboard at once,
        // with no request.
        SharedPreference prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("api_token", "saved-token");
        prefs.saveUserData(new Gson().fromJson("{\"id\":\"u1\",\"siteId\":\"s1\"}", MDUser.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppUnderTest.launcher()).setup().get();
        // Relies on LoginActivity having started the dashboard during its own setup.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // With the server stopped, the sync request fails to connect.
        server.stop();

        shadowOf(dashboard).clickMenuItem(R.id.action_sync);
        AppUnderTest.waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Your data haven't synced properly, please check your internet connection, try again", ShadowToast.getTextOfLatestToast());
        // The latest dialog is no longer showing once the failure is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a gateway in the server's place that answers with an HTTP error
        URL base = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        // Binds the host and port of base_url, which the stop above freed; a backlog of 0 means
        // the system default.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        gateway.createContext("/", ex -> {
            // A length of -1 sends the 502 with no body.
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        gateway.start();
        // Cleared so that the wait below only sees a toast from this second sync.
        ShadowToast.reset();
        try {
            shadowOf(dashboard).clickMenuItem(R.id.action_sync);
            AppUnderTest.waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Stopped in finally so the port is freed even if the wait fails.
            gateway.stop(0);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
