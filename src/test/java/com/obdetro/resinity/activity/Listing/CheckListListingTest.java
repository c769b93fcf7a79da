/*
 * Tests the checklist listing for type t1 on the ListsFixture data, plus the three checklists w1
 * to w3 that setUp inserts. titles lays out the list and reads each child's name, so the checks
 * see the order as it is shown. The first test checks the order, then searches, then applies a
 * priority filter, a status filter and a recurrence filter through the search dialogs with pick,
 * and finally clears them. The second test shows that a row opens ChecklistDetail only when its
 * checklist has a checklistObject; otherwise a toast asks for a sync.
 */
package com.obdetro.resinity.activity.Listing;

import static com.obdetro.resinity.activity.ListsFixture.checklist;
import static com.obdetro.resinity.activity.ListsFixture.find;
import static com.obdetro.resinity.activity.ListsFixture.idle;
import static com.obdetro.resinity.activity.ListsFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.ListsFixture;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckListListingTest {
    @Before
    public void setUp() {
        ListsFixture.setUp();
        MyDatabase.getInstance().enhancedChecklistDao().insert(Arrays.asList(
                checklist("w1", "Fire doors", "Open", "High", "1 Week"),
                checklist("w2", "Extinguishers", "Completed", "Low", "1 Month"),
                checklist("w3", "Alarm test", "Open", "Medium", "1 Week")));
    }

    @After
    public void tearDown() {
        ListsFixture.tearDown();
    }

    private static List<String> titles(RecyclerView list) {
        // measure(0, 0) is an UNSPECIFIED measure; the layout then binds only the children that
        // fit in 1000 by 2000, which all rows here do.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // After layout, the child order matches the screen order.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return titles;
    }

    private static CheckListListing start() {
        // As the types listing starts it: the type's String id.
        Intent intent = new Intent(MyApplication.getContext(), CheckListListing.class).putExtra("data", "t1");
        CheckListListing activity = Robolectric.buildActivity(CheckListListing.class, intent).setup().get();
        // Runs whatever the activity posted during setup, so the list is filled before it is read.
        idle();
        return activity;
    }

    @Test
    public void typeChecklistsListedNewestFirstSearchedFilteredAndCleared() {
        CheckListListing activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Fire Safety", toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Alarm test", "Extinguishers", "Fire doors"), titles(list));

        // Opening the search item creates the search view whose EditText is typed into next.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        find(activity.findViewById(R.id.search_view), EditText.class).setText("door");
        assertEquals(Arrays.asList("Fire doors"), titles(list));

        // The floating button opens a search dialog of filters, which pick answers.
        activity.findViewById(R.id.floatingActionButtonFillter).performClick();
        // The text "prio" narrows the dialog to the priority entries; the chosen filter then
        // becomes the toolbar title.
        pick("prio", "High Priority");
        assertEquals("High Priority", toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Fire doors"), titles(list));
        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        // Only w2 is left, and it is Low and has no "door" in its title, so this filter replaced
        // the priority filter and the search instead of adding to them.
        pick("", "Completed");
        assertEquals(Arrays.asList("Extinguishers"), titles(list));
        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        // w1 and w3 have "1 Week" as repeat_every, while w2 has "1 Month".
        pick("week", "Weekly Recurrence");
        assertEquals(Arrays.asList("Alarm test", "Fire doors"), titles(list));

        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        // Clearing brings back the type's title and all three rows.
        pick("clear", "Clear Filter");
        assertEquals("Fire Safety", toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Alarm test", "Extinguishers", "Fire doors"), titles(list));
    }

    @Test
    public void rowOpensDetailOnlyWhenItsChecklistIsDownloaded() {
        // Unlike w1 to w3, w4 has a checklistObject, so it is the only row that counts as
        // downloaded.
        MDEnhancedChecklist downloaded = checklist("w4", "Gas safety", "Open", "Low", "1 Day");
        MDCheckList template = new MDCheckList();
        template.setChecklistTitle("Gas audit");
        downloaded.setChecklistObject(template);
        MyDatabase.getInstance().enhancedChecklistDao().insert(downloaded);
        CheckListListing activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Gas safety", titles(list).get(0));

        // Child 1 is w3, "Alarm test", which has no checklistObject, so the tap only shows a
        // toast.
        list.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals("Please sync data to get updated data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChecklistDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("w4", next.getStringExtra("data"));
    }
}
