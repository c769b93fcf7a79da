/*
 * Opens AddEnhancedChecklist with a type extra, fills it through its pickers, date dialogs and
 * spinners, submits it, and checks what MyDatabase then holds. ListsFixture is set up before each
 * test and torn down after, and its pick and idle helpers drive the list choices and pending
 * looper work. When the screen is started from home, the user picks the type; when it is started
 * with a type ID, the type is fixed. Incomplete forms must be refused with nothing stored.
 */
package com.obdetro.resinity.activity.Add;

import static com.obdetro.resinity.activity.ListsFixture.idle;
import static com.obdetro.resinity.activity.ListsFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.ListsFixture;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddEnhancedChecklistTest {
    @Before
    public void setUp() {
        ListsFixture.setUp();
    }

    @After
    public void tearDown() {
        ListsFixture.tearDown();
    }

    private static AddEnhancedChecklist start(String type) {
        // The type extra is either "home" or a checklist type ID such as t2.
        Intent intent = new Intent(MyApplication.getContext(), AddEnhancedChecklist.class).putExtra("type", type);
        AddEnhancedChecklist activity = Robolectric.buildActivity(AddEnhancedChecklist.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void date(AddEnhancedChecklist activity, int field, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is January and the stored text reads
        // day/01/year.
        dialog.updateDate(2027, 0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void select(AddEnhancedChecklist activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Idled after setSelection so the spinner's selection listener, which runs from the
        // looper, has applied the choice.
        idle();
    }

    @Test
    public void checklistAddedFromHomeIsStoredUnsyncedAndCounted() {
        AddEnhancedChecklist activity = start("home");
        // Created by is already filled from the fixture's user before anything is typed.
        assertEquals("Ann Hale", ((EditText) activity.findViewById(R.id.etCreatedBy)).getText().toString());
        ((EditText) activity.findViewById(R.id.etTitle)).setText("East wing doors");
        activity.findViewById(R.id.etChecklistType).performClick();
        pick("fire", "Fire Safety");
        activity.findViewById(R.id.etChecklist).performClick();
        pick("", "Fire door audit");
        activity.findViewById(R.id.etAssignedTo).performClick();
        pick("sam", "Sam Reed");
        date(activity, R.id.etStartDate, 15);
        date(activity, R.id.etEndDate, 20);
        // Spinner positions map to stored text: recurrent 1 gives "1", repeat every 1 gives "1
        // Week", priority 2 gives "High" and status 0 gives "Open".
        select(activity, R.id.spinnerRecurrent, 1);
        select(activity, R.id.spinnerRepeatEvery, 1);
        date(activity, R.id.etRepeatEndsOn, 31);
        select(activity, R.id.spinnerPriority, 2);
        select(activity, R.id.spinnerStatus, 0);
        activity.findViewById(R.id.btnSubmit).performClick();

        assertTrue(activity.isFinishing());
        MyDatabase db = MyDatabase.getInstance();
        List<MDEnhancedChecklist> unsynced = db.enhancedChecklistDao().getUNSyncChecklist();
        assertEquals(1, unsynced.size());
        MDEnhancedChecklist row = unsynced.get(0);
        // The row's wrid is the ID shown in etID, and picked labels are stored as their IDs: t1,
        // c1, s1, with u7 as the requester.
        assertEquals(((EditText) activity.findViewById(R.id.etID)).getText().toString(), row.getWrid());
        assertEquals("East wing doors", row.getTitle());
        assertEquals("t1", row.getType());
        assertEquals("c1", row.getChecklist());
        assertEquals("s1", row.getAssigned_to());
        assertEquals("u7", row.getRequested_by());
        assertEquals("15/01/2027", row.getExpected_Start_Date());
        assertEquals("20/01/2027", row.getReq_completion_date());
        assertEquals("1", row.getRecurrence());
        assertEquals("1 Week", row.getRepeat_every());
        assertEquals("31/01/2027", row.getRecurring_ends_on());
        assertEquals("High", row.getPriority());
        assertEquals("Open", row.getStatus());

        // The first dashboard row holds the type counts: the picked type's total is 1 with none
        // completed, and the second type stays at 3.
        MDDashboard names = db.dashboardDao().getAll().get(0);
        assertEquals(ListsFixture.NAMES_ROW, names.getId());
        assertEquals(1, names.getChecklistTypes().get(0).getTotalChecklist());
        assertEquals(0, names.getChecklistTypes().get(0).getCompletedChecklist());
        assertEquals(3, names.getChecklistTypes().get(1).getTotalChecklist());
        // The second dashboard row gains a tile for the new checklist, keyed by its wrid, with the
        // required completion date as its due date and -1 sections.
        MDChecklistDashBoard tile = db.dashboardDao().getAll().get(1).getChecklists().get(0);
        assertEquals(row.getWrid(), tile.getId());
        assertEquals("East wing doors", tile.getTitle());
        assertEquals("20/01/2027", tile.getDueDate());
        assertEquals("-1", tile.getTotatSections());
        assertEquals("High", tile.getPriority());
    }

    @Test
    public void typeFromListingIsFixedAndOneTimeChecklistKeepsNoRepeat() {
        AddEnhancedChecklist activity = start("t2");
        TextView type = activity.findViewById(R.id.etChecklistType);
        assertEquals("Kitchen", type.getText().toString());
        // A type passed in is shown by name and cannot be changed, and the checklist picker is
        // visible at once.
        assertFalse(type.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutChecklist).getVisibility());
        ((EditText) activity.findViewById(R.id.etTitle)).setText("Fridge check");
        activity.findViewById(R.id.etChecklist).performClick();
        pick("", "Fridge temperatures");
        // Submitted from the action-bar button; with recurrence and priority left alone, the row
        // keeps recurrence 2, empty repeat fields and priority Low.
        activity.findViewById(R.id.btnSubmitActionbar).performClick();

        MDEnhancedChecklist row = MyDatabase.getInstance().enhancedChecklistDao().getAll("t2").get(0);
        assertEquals("c2", row.getChecklist());
        assertEquals("2", row.getRecurrence());
        assertEquals("", row.getRepeat_every());
        assertEquals("", row.getRecurring_ends_on());
        assertEquals("Low", row.getPriority());
    }

    @Test
    public void requiredFieldsRefusedAndTypeChangeDropsTemplate() {
        AddEnhancedChecklist activity = start("home");
        activity.findViewById(R.id.btnSubmit).performClick();
        // An empty form is refused with the mandatory-fields toast and a Required* error on the
        // title.
        assertEquals(activity.getString(R.string.mandatory_fields), ShadowToast.getTextOfLatestToast());
        assertEquals("Required*", ((EditText) activity.findViewById(R.id.etTitle)).getError().toString());

        ((EditText) activity.findViewById(R.id.etTitle)).setText("Doors");
        activity.findViewById(R.id.etChecklistType).performClick();
        pick("", "Fire Safety");
        activity.findViewById(R.id.etChecklist).performClick();
        pick("", "Fire door audit");
        // Changing the type after a template was picked clears the template, so the second submit
        // is refused too.
        activity.findViewById(R.id.etChecklistType).performClick();
        pick("", "Kitchen");
        assertEquals("", ((TextView) activity.findViewById(R.id.etChecklist)).getText().toString());
        // Reset so that the toast checked below belongs to the second refusal, not the first.
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmit).performClick();

        assertEquals(activity.getString(R.string.mandatory_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither refused submit stored an unsynced row.
        assertEquals(0, MyDatabase.getInstance().enhancedChecklistDao().getUNSyncChecklist().size());
    }
}
