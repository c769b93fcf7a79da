package com.obdetro.resinity.activity.checklist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.Question.MainQuestions;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.galnorio.thermalib.ThermaLib;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Test data and the steps the tests share: one checklist (checklist_detail.json) in the table. */
public final class ChecklistFixture {
    /**
     * The id of the listing row. open() passes it as "data", and stored() looks it up by it.
     */
    public static final String WRID = "w1";

    private ChecklistFixture() {
    }

    /** The checklist as the server sends it: section 0 "Hygiene" (one question per answer type), 1 "Waste". */
    public static MDEnhancedChecklist checklist() {
        // Read from the test classpath. The file must sit at the resource root.
        return new Gson().fromJson(new InputStreamReader(ChecklistFixture.class.getResourceAsStream("/checklist_detail.json")),
                MDEnhancedChecklist.class);
    }

    /**
     * Stores the checklist, its type "Kitchen", a dashboard row counting that type (with stale
     * counts) and one listing it.
     */
    public static void store(MDEnhancedChecklist checklist) {
        // The save task runs at once, so what it stores can be read straight after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyDatabase.getInstance().enhancedChecklistDao().insert(checklist);
        MDChecklistType type = new MDChecklistType();
        type.setId("t1");
        type.setTitle("Kitchen");
        // Stale counts: after a submit they read 1 and 0, so a 5 still there shows the recount did
        // not happen.
        type.setTotalChecklist(5);
        type.setCompletedChecklist(5);
        MyDatabase.getInstance().checklistTypes().insert(Collections.singletonList(type));
        MDDashboard counts = new MDDashboard();
        // The type string picks which list the row carries. ChecklistDetailTest tells the two rows
        // apart by "name".
        counts.setType("name");
        counts.setChecklistTypes(new ArrayList<>(Collections.singletonList(type)));
        MDChecklistDashBoard listed = new MDChecklistDashBoard();
        listed.setId(WRID);
        // Submit replaces this title with the checklist's own.
        listed.setTitle("Old title");
        MDDashboard recent = new MDDashboard();
        recent.setType("checklist_type");
        recent.setChecklists(new ArrayList<>(Collections.singletonList(listed)));
        MyDatabase.getInstance().dashboardDao().insert(Arrays.asList(counts, recent));
    }

    /** The database and the thermometer library are made again for the next test. */
    public static void reset() throws Exception {
        // The library is closed, then the database is closed. Nulling the static field makes the
        // next getInstance build a fresh database. The field is found by its name, so renaming it
        // in MyDatabase breaks this at run time.
        ThermaLib.close();
        MyDatabase.getInstance().close();
        Field field = MyDatabase.class.getDeclaredField("myDatabase");
        field.setAccessible(true);
        field.set(null, null);
    }

    public static MDEnhancedChecklist stored() {
        return MyDatabase.getInstance().enhancedChecklistDao().findByID(WRID);
    }

    /** ChecklistDetail as the listings start it. */
    public static ChecklistDetail open() {
        // "data" carries the checklist id, as the listings send it.
        ChecklistDetail detail = Robolectric.buildActivity(ChecklistDetail.class,
                new Intent().putExtra("data", WRID)).setup().get();
        // Lets the loading posted to the main looper finish before the tests read views.
        idle();
        return detail;
    }

    /** Taps a section on the Checklist tab and starts the screen that asks for. */
    public static MainQuestions openSection(ChecklistDetail detail, int section) {
        // Under Robolectric the tap only records the intent, so the next screen is built by hand
        // from it.
        click(detail.findViewById(R.id.recyclerView), section, R.id.sectionClick);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        MainQuestions questions = Robolectric.buildActivity(MainQuestions.class, intent).setup().get();
        idle();
        return questions;
    }

    /** A list row's view, the list laid out tall enough that every row has one. */
    public static View row(RecyclerView list, int position) {
        // Laid out 4000 px tall so high positions such as 10 have a holder. An off-screen row has
        // none, and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row's view in a list. */
    public static void click(RecyclerView list, int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
        idle();
    }

    /** Taps a question of a question list and returns the answer dialog it opened. */
    public static Dialog answer(Activity screen, int position) {
        click(screen.findViewById(R.id.rvQuestion), position, R.id.cardView);
        // This is the last dialog shown. If the tap opened none, it is an earlier dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    public static void submit(Dialog dialog) {
        dialog.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    public static MDQuestion question(MDEnhancedChecklist checklist, int section, int position) {
        return checklist.getChecklistObject().getSections().get(section).getQuestions().get(position);
    }

    public static void idle() {
        // Runs only the tasks already due. Delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
