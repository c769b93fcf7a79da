/*
 * Exercises the database returned by MyDatabase.getInstance through its checklist, dashboard,
 * staff and checklist type DAOs. setUp routes architecture-component tasks onto the calling
 * thread, so LiveData values can be read right after a write. tearDown closes the database and
 * clears the static myDatabase field, so every test starts with a new instance. Each test writes
 * rows and reads them back through queries, then updates or deletes them and checks both the
 * direct results and the observed LiveData.
 */
package com.obdetro.resinity.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDStaff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    private MyDatabase db;

    @Before
    public void setUp() {
        // LiveData work runs on the calling thread, as InstantTaskExecutorRule does.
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
        db = MyDatabase.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        db.close();
        // Reflection clears the private static singleton, so getInstance builds a new database for
        // the next test instead of handing back this closed one.
        Field field = MyDatabase.class.getDeclaredField("myDatabase");
        field.setAccessible(true);
        field.set(null, null);
        // A null delegate restores the default executor for any later test.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * Builds a checklist whose title comes from its wrid (x2 gives Fire doors x2) and whose
     * isUpdated is 1, so every new row counts as unsynced.
     */
    private static MDEnhancedChecklist checklist(String wrid, String type, String status, String priority, String repeat) {
        MDEnhancedChecklist data = new MDEnhancedChecklist();
        data.setWrid(wrid);
        data.setTitle("Fire doors " + wrid);
        data.setType(type);
        data.setStatus(status);
        data.setPriority(priority);
        data.setRepeat_every(repeat);
        data.setIsUpdated("1");
        return data;
    }

    @Test
    public void checklistStoredAndQueried() {
        MDEnhancedChecklist open = checklist("x1", "t1", "Open", "High", "1 Week");
        // A nested template object is attached, and it is expected to come back intact through
        // getChecklistObject after the row is read.
        MDCheckList template = new MDCheckList();
        template.setId("c1");
        template.setChecklistTitle("Fire safety");
        template.setType("t1");
        open.setChecklistObject(template);
        LiveData<List<MDEnhancedChecklist>> live = db.enhancedChecklistDao().getLiveData("t1");
        // The observer is attached before any insert so the LiveData is active and its value
        // follows each later write; observeForever needs no lifecycle owner.
        live.observeForever(rows -> { });
        db.enhancedChecklistDao().insert(open);
        db.enhancedChecklistDao().insert(Arrays.asList(
                checklist("x2", "t1", "Completed", "Low", "1 Month"),
                checklist("x3", "t2", "Open", "High", "1 Week")));

        MDEnhancedChecklist read = db.enhancedChecklistDao().findByID("x1");
        assertEquals("Fire doors x1", read.getTitle());
        assertEquals("Fire safety", read.getChecklistObject().getChecklistTitle());
        assertEquals("t1", read.getChecklistObject().getType());
        assertNull(db.enhancedChecklistDao().findByID("x9"));
        // x1 and x2 have type t1 and x3 has t2, so type-filtered queries see two rows, while
        // getUNSyncChecklist, which takes no type, sees all three rows with isUpdated 1.
        assertEquals(2, db.enhancedChecklistDao().getAll("t1").size());
        assertEquals("x1", db.enhancedChecklistDao().getAllChecklist("t1").get(0).getWrid());
        assertEquals("x2", db.enhancedChecklistDao().getStatusChecklist("Completed", "t1").get(0).getWrid());
        assertEquals("x1", db.enhancedChecklistDao().getPrioritysChecklist("High", "t1").get(0).getWrid());
        assertEquals("x2", db.enhancedChecklistDao().getRecurrentChecklist("1 Month", "t1").get(0).getWrid());
        // Only x2 is Completed at this point, so one row is complete now and two will be once x1
        // is marked Completed.
        assertEquals(1, db.enhancedChecklistDao().getAllComplete("t1").size());
        assertEquals(3, db.enhancedChecklistDao().getUNSyncChecklist().size());
        assertEquals(2, live.getValue().size());

        read.setStatus("Completed");
        // Setting isUpdated to 0 takes x1 out of the unsynced set, so that count drops from 3 to
        // 2.
        read.setIsUpdated("0");
        db.enhancedChecklistDao().update(read);
        assertEquals(2, db.enhancedChecklistDao().getAllComplete("t1").size());
        assertEquals(2, db.enhancedChecklistDao().getUNSyncChecklist().size());
        // The first observed row is x1, and it now shows Completed, so the update reached the live
        // query without a new observer.
        assertEquals("Completed", live.getValue().get(0).getStatus());

        db.enhancedChecklistDao().deleteAll();
        // After deleteAll the observed value is an empty list, not null.
        assertEquals(0, live.getValue().size());
    }

    @Test
    public void dashboardRowsReplacedOnReinsertAndReadById() {
        MDDashboard names = new MDDashboard();
        names.setType("name");
        MDChecklistType type = new MDChecklistType();
        type.setId("t1");
        type.setTitle("Fire safety");
        names.setChecklistTypes(new ArrayList<>(Arrays.asList(type)));
        MDDashboard recent = new MDDashboard();
        recent.setType("checklist_type");
        recent.setChecklists(new ArrayList<MDChecklistDashBoard>());
        // Neither dashboard has an id before insert, yet the two stored rows come back with
        // different ids.
        db.dashboardDao().insert(Arrays.asList(names, recent));

        List<MDDashboard> rows = db.dashboardDao().getAll();
        assertEquals(2, rows.size());
        assertNotEquals(rows.get(0).getId(), rows.get(1).getId());
        MDDashboard row = rows.get(0);
        row.getChecklistTypes().get(0).setTotalChecklist(3);
        row.getChecklistTypes().get(0).setCompletedChecklist(1);
        // Inserting a row that carries an existing id replaces that row, so the count stays at two
        // and the changed totals 3 and 1 are read back.
        db.dashboardDao().insert(row);

        assertEquals(2, db.dashboardDao().getAll().size());
        LiveData<MDDashboard> byId = db.dashboardDao().getLiveDataById(row.getId());
        byId.observeForever(value -> { });
        MDChecklistType stored = byId.getValue().getChecklistTypes().get(0);
        assertEquals("Fire safety", stored.getTitle());
        assertEquals(3, stored.getTotalChecklist());
        assertEquals(1, stored.getCompletedChecklist());
        // An id with no stored row gives a null value once observed, not an exception.
        LiveData<MDDashboard> missing = db.dashboardDao().getLiveDataById(99);
        missing.observeForever(value -> { });
        assertNull(missing.getValue());
    }

    @Test
    public void staffAndTypesFoundByIdAndName() {
        MDStaff staff = new MDStaff();
        staff.setId("s1");
        staff.setName("Ann Hale");
        // Staff and types are inserted as lists; single-row lookups by id or name return null for
        // anything not stored.
        db.staffDao().insert(Arrays.asList(staff));
        MDChecklistType type = new MDChecklistType();
        type.setId("t1");
        type.setTitle("Fire safety");
        type.setTotalChecklist(2);
        db.checklistTypes().insert(Arrays.asList(type));

        assertEquals("Ann Hale", db.staffDao().findByID("s1").getName());
        assertNull(db.staffDao().findByID("s2"));
        assertEquals("Fire safety", db.checklistTypes().findById("t1").getTitle());
        assertEquals("t1", db.checklistTypes().findByName("Fire safety").getId());
        assertNull(db.checklistTypes().findById("t2"));
        assertNull(db.checklistTypes().findByName("Gas"));

        type.setCompletedChecklist(2);
        // update matches the stored row by the type's id t1, so getAll then shows a completed
        // count of 2.
        db.checklistTypes().update(type);
        assertEquals(2, db.checklistTypes().getAll().get(0).getCompletedChecklist());
        db.staffDao().deleteAll();
        assertEquals(0, db.staffDao().getAll().size());
    }
}
