/*
 * Tests the ChecklistDetail screen on the checklist that ChecklistFixture stores. Each test stores
 * that checklist, sometimes with answers changed first, then opens the screen, taps a button and
 * runs the main looper. It then reads the stored row back to see what was saved. tearDown resets
 * the database and ThermaLib so no state carries into the next test. Tabs are reached by index
 * through the ViewPager, and list rows through ChecklistFixture.row, which lays the list out so
 * every row has a view.
 */
package com.obdetro.resinity.activity.checklist;

import static com.obdetro.resinity.activity.checklist.ChecklistFixture.checklist;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.idle;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.open;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.question;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.row;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.store;
import static com.obdetro.resinity.activity.checklist.ChecklistFixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdetro.resinity.R;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChecklistDetailTest {

    @After
    public void tearDown() throws Exception {
        // reset closes ThermaLib and the database and clears MyDatabase's static instance, so the
        // next test's getInstance builds a new database.
        ChecklistFixture.reset();
    }

    private static String tabText(ChecklistDetail detail, int tab) {
        // String.valueOf turns the tab's CharSequence into a String for comparison.
        return String.valueOf(((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(tab).getText());
    }

    private static void showTab(ChecklistDetail detail, int tab) {
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        idle();
    }

    @Test
    public void opensWithSectionsTermsAndHelp() {
        store(checklist());
        ChecklistDetail detail = open();

        // Four tabs; the tests below use index 1 for the title and Save button, 2 for the terms
        // and 3 for the help video.
        assertEquals(4, ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Terms & Conditions", tabText(detail, 2));
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        TextView hygiene = row(sections, 0).findViewById(R.id.txtStatus);
        TextView waste = row(sections, 1).findViewById(R.id.txtStatus);
        // Hygiene has required questions left unanswered in the fixture, while Waste is already
        // complete.
        assertEquals("Not Completed", hygiene.getText().toString());
        assertEquals("Completed", waste.getText().toString());

        showTab(detail, 2);
        assertEquals("Agree to the terms", ((TextView) detail.findViewById(R.id.txtInstruction)).getText().toString().trim());
        showTab(detail, 3);
        WebView video = detail.findViewById(R.id.webView);
        // The help tab loads the video URL into a WebView; the shadow records the last URL loaded.
        assertEquals("http://127.0.0.1/help.mp4", shadowOf(video).getLastLoadedUrl());
    }

    @Test
    public void basicInformationIsEditedAndSaved() {
        store(checklist());
        ChecklistDetail detail = open();
        showTab(detail, 1);

        ((EditText) detail.findViewById(R.id.etTitle)).setText("Kitchen, evening");
        // Saving basic information finishes the screen and marks the row as changed ("1").
        detail.findViewById(R.id.btnSave).performClick();
        idle();

        assertTrue(detail.isFinishing());
        assertEquals("Kitchen, evening", stored().getTitle());
        assertEquals("1", stored().getIsUpdated());
    }

    @Test
    public void submitStoresTheChecklistAsUnsynced() {
        MDEnhancedChecklist checklist = checklist();
        // With questions 0, 8 and 9 of section 0 answered, submit is accepted, as the assertions
        // below require. Answers are stored as JSON array strings.
        question(checklist, 0, 0).setAnswer("[\"Yes\"]");
        question(checklist, 0, 8).setAnswer("[\"4.0\"]");
        question(checklist, 0, 9).setAnswer("[\"-18.5\"]");
        store(checklist);
        ChecklistDetail detail = open();

        detail.findViewById(R.id.btnSubmit).performClick();
        idle();

        assertTrue(detail.isFinishing());
        MDEnhancedChecklist saved = stored();
        assertEquals("1", saved.getIsUpdated());
        // Submitting also records agreement to the terms ("1") and a non-empty agreement time.
        assertEquals("1", saved.getChecklistObject().getAgree_terms());
        assertFalse(saved.getChecklistObject().getAgreeDateTime().isEmpty());
        // store inserted exactly two dashboard rows, so the else branch covers only the
        // "checklist_type" listing. The "name" row's type counts start stale at 5 total and 5
        // completed and are recounted to 1 and 0. The listing's "Old title" is replaced by the
        // checklist's title and due date.
        for (MDDashboard row : MyDatabase.getInstance().dashboardDao().getAll()) {
            if (row.getType().equals("name")) {
                assertEquals(1, row.getChecklistTypes().get(0).getTotalChecklist());
                assertEquals(0, row.getChecklistTypes().get(0).getCompletedChecklist());
            } else {
                assertEquals("Kitchen check", row.getChecklists().get(0).getTitle());
                assertEquals("01/02/2025", row.getChecklists().get(0).getDueDate());
            }
        }
    }

    @Test
    public void submitIsRefusedWhileARequiredQuestionIsUnanswered() {
        store(checklist());
        ChecklistDetail detail = open();

        detail.findViewById(R.id.btnSubmit).performClick();
        idle();

        assertFalse(detail.isFinishing());
        // The refusal is a toast, the incomplete section's status is drawn in red, and the row
        // keeps "0" because nothing was saved.
        assertEquals(detail.getString(R.string.mandatory_fields), ShadowToast.getTextOfLatestToast());
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        TextView hygiene = row(sections, 0).findViewById(R.id.txtStatus);
        assertEquals(Color.RED, hygiene.getCurrentTextColor());
        assertEquals("0", stored().getIsUpdated());
    }

    @Test
    public void nullOrEmptyRequiredAnswersOpenAndAreRefused() {
        MDEnhancedChecklist checklist = checklist();
        // Null and empty answers must not stop the screen from opening; on submit they count as
        // unanswered, so it is refused even though question 9 is answered.
        question(checklist, 0, 0).setAnswer(null);
        question(checklist, 0, 7).setAnswer(null);
        question(checklist, 0, 8).setAnswer("");
        question(checklist, 0, 9).setAnswer("[\"-18.5\"]");
        store(checklist);
        ChecklistDetail detail = open();

        detail.findViewById(R.id.btnSubmit).performClick();
        idle();

        assertFalse(detail.isFinishing());
        assertEquals("0", stored().getIsUpdated());
    }

    @Test
    public void aChecklistWithoutSectionsIsSubmitted() {
        MDEnhancedChecklist checklist = checklist();
        // With no sections there is no required question left, so submit goes through.
        checklist.getChecklistObject().getSections().clear();
        store(checklist);
        ChecklistDetail detail = open();

        detail.findViewById(R.id.btnSubmit).performClick();
        idle();

        assertTrue(detail.isFinishing());
        assertEquals("1", stored().getIsUpdated());
    }
}
