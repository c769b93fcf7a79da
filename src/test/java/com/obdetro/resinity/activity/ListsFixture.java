/*
 * Sets up a fixed database state for the listing and add-checklist tests, and helps drive their
 * dialogs. setUp makes Architecture Components tasks run inline on the caller, closes and drops
 * the MyDatabase singleton, and empties five tables. It then sets Helper.user and inserts two
 * types, a template for each, one staff member and two dashboard rows. tearDown closes the
 * database again, puts back the default executor and clears the user, so it must follow every
 * setUp. The other helpers build rows, idle the main looper, pick an entry from the latest search
 * dialog, and find the first view of a class in a tree.
 */
package com.obdetro.resinity.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.google.gson.Gson;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.model.MDUser;
import com.obdetro.resinity.model.MdChecklistTemplate;
import com.obdetro.resinity.utils.Helper;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

/**
 * Shared data and steps for the listing and add-checklist tests: one signed-in user, two checklist
 * types with a template each, one staff member and the two dashboard rows the add screen updates.
 */
public final class ListsFixture {
    /**
     * Dashboard row ids; ChecklistTypesListing is started with NAMES_ROW as its int extra.
     */
    public static final int NAMES_ROW = 1;
    /**
     * The checklist_type row for Fire Safety, which starts with no tiles.
     */
    public static final int FIRE_ROW = 2;

    private ListsFixture() {
    }

    public static void setUp() {
        // LiveData and Room invalidation run on the calling thread, as InstantTaskExecutorRule does.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        // Tables as other tests may have left them: emptied first.
        closeDatabase();
        MyDatabase.getInstance().dashboardDao().deleteAll();
        MyDatabase.getInstance().checklistTypes().deleteAll();
        MyDatabase.getInstance().checklistTemplateDaos().deleteAll();
        MyDatabase.getInstance().staffDao().deleteAll();
        MyDatabase.getInstance().enhancedChecklistDao().deleteAll();
        Helper.user = new Gson().fromJson("{\"id\":\"u7\",\"firstName\":\"Ann\",\"lastName\":\"Hale\"}", MDUser.class);
        MyDatabase db = MyDatabase.getInstance();
        // t1 has 1 of 2 checklists completed and t2 has 0 of 3; the types listing prints these as
        // "1/2" and "0/3".
        db.checklistTypes().insert(Arrays.asList(type("t1", "Fire Safety", 1, 2), type("t2", "Kitchen", 0, 3)));
        db.checklistTemplateDaos().insert(Arrays.asList(template("c1", "Fire door audit", "t1"),
                template("c2", "Fridge temperatures", "t2")));
        MDStaff staff = new MDStaff();
        staff.setId("s1");
        staff.setName("Sam Reed");
        db.staffDao().insert(Arrays.asList(staff));
        MDDashboard names = new MDDashboard();
        names.setId(NAMES_ROW);
        names.setType("name");
        names.setTitle("Checklists by type");
        // The row holds its own copies of both types with the same counts, in t1, t2 order.
        names.setChecklistTypes(new ArrayList<>(Arrays.asList(type("t1", "Fire Safety", 1, 2), type("t2", "Kitchen", 0, 3))));
        MDDashboard fire = new MDDashboard();
        fire.setId(FIRE_ROW);
        fire.setType("checklist_type");
        fire.setTitle("Fire Safety");
        // An empty list, not null, so the row starts with no checklists.
        fire.setChecklists(new ArrayList<MDChecklistDashBoard>());
        db.dashboardDao().insert(Arrays.asList(names, fire));
    }

    public static void tearDown() {
        closeDatabase();
        // A null delegate returns ArchTaskExecutor to its default executor.
        ArchTaskExecutor.getInstance().setDelegate(null);
        Helper.user = null;
    }

    /**
     * Reads the private static singleton by reflection and closes it only if one exists. It then
     * nulls the field so the next getInstance opens a new one, and turns reflection failures into
     * an AssertionError so callers need no checked exception.
     */
    private static void closeDatabase() {
        try {
            Field field = MyDatabase.class.getDeclaredField("myDatabase");
            field.setAccessible(true);
            MyDatabase db = (MyDatabase) field.get(null);
            if (db != null) {
                db.close();
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static MDChecklistType type(String id, String title, int completed, int total) {
        MDChecklistType type = new MDChecklistType();
        type.setId(id);
        type.setTitle(title);
        type.setIcon("placeholder");
        type.setCompletedChecklist(completed);
        type.setTotalChecklist(total);
        return type;
    }

    private static MdChecklistTemplate template(String id, String title, String type) {
        MdChecklistTemplate template = new MdChecklistTemplate();
        template.setId(id);
        template.setChecklistTitle(title);
        template.setType(type);
        return template;
    }

    /**
     * Each checklist is of type t1, has recurrence "1" and has no checklistObject, which
     * CheckListListing treats as not yet downloaded.
     */
    public static MDEnhancedChecklist checklist(String wrid, String title, String status, String priority, String repeat) {
        MDEnhancedChecklist data = new MDEnhancedChecklist();
        data.setWrid(wrid);
        data.setTitle(title);
        data.setType("t1");
        data.setStatus(status);
        data.setPriority(priority);
        data.setRecurrence("1");
        data.setRepeat_every(repeat);
        return data;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the shown search dialog and taps the entry titled so. */
    public static void pick(String search, String title) {
        // Throws ClassCastException if the latest dialog is of another kind.
        SimpleSearchDialogCompat<?> dialog = (SimpleSearchDialogCompat<?>) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The search text narrows the entries; idling lets the filtered list update before its
        // adapter is read.
        dialog.getSearchBox().setText(search);
        idle();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // title.equals only matches entries whose item is that same string.
            if (title.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        // Reached when no entry equals title after the search.
        throw new AssertionError(title + " not offered");
    }

    /**
     * Searches depth-first in child order and returns the first match, which is the view itself if
     * it matches, or null if nothing in the tree does.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
