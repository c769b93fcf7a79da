/*
 * Tests the listing that the dashboard opens for a row of type "name". The listing shows that
 * row's stored checklist types with a completed/total status line and searches them by title. The
 * types appear in reverse of their order in the row: Kitchen (t2) comes before Fire Safety (t1).
 * Tapping a type starts CheckListListing with the type's String id.
 */
package com.obdetro.resinity.activity.Listing;

import static com.obdetro.resinity.activity.ListsFixture.find;
import static com.obdetro.resinity.activity.ListsFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.ListsFixture;
import com.obdetro.resinity.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTypesListingTest {
    /**
     * Built in setUp and started with the int id of the fixture's names row.
     */
    private ChecklistTypesListing activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        ListsFixture.setUp();
        // As the dashboard starts it for a row of type "name": the row's int id.
        Intent intent = new Intent(MyApplication.getContext(), ChecklistTypesListing.class).putExtra("data", ListsFixture.NAMES_ROW);
        activity = Robolectric.buildActivity(ChecklistTypesListing.class, intent).setup().get();
        idle();
        list = activity.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        ListsFixture.tearDown();
    }

    /**
     * Lays the list out first so its children exist; row is a child index, which equals the
     * adapter position here because every row fits.
     */
    private String text(int row, int view) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(view)).getText().toString();
    }

    @Test
    public void dashboardTypesListedWithCountsAndSearchedByTitle() {
        assertEquals("Checklists by type", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kitchen", text(0, R.id.txtName));
        // 0/3 comes from the row's copy of type t2: 0 completed out of 3.
        assertEquals("Checklist Status: 0/3 Complete", text(0, R.id.txtStatus));
        assertEquals("Fire Safety", text(1, R.id.txtName));
        assertEquals("Checklist Status: 1/2 Complete", text(1, R.id.txtStatus));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // Upper-case "FIRE" still matches "Fire Safety", so the search ignores case.
        find(activity.findViewById(R.id.search_view), EditText.class).setText("FIRE");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Fire Safety", text(0, R.id.txtName));
    }

    @Test
    public void tapOnTypeOpensItsChecklists() {
        // Called only for its layout, so that child 1 exists before the click.
        text(1, R.id.txtName);
        list.getChildAt(1).findViewById(R.id.layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckListListing.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("data"));
    }
}
