/*
 * Shows one stored checklist record in a tabbed pager and writes edits back to the local database.
 * Each resume looks up the record by the id in the launching intent's "data" extra. It keeps the
 * record and its parsed checklist in static fields, which the save task also reads and changes,
 * and then rebuilds the tabs. saveChecklistData puts the checklist back on the record and starts a
 * background task. That task marks the terms agreed, flags the record as updated, stores it and
 * refreshes the matching dashboard entries. The tab list and the pager adapter must agree on the
 * order: Checklist, Basic Information, optional Terms & Conditions, optional Help.
 */
package com.obdetro.resinity.activity.checklist;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdetro.resinity.R;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.database.MyViewModel;
import com.obdetro.resinity.fragments.BasicInfoDetailFragment;
import com.obdetro.resinity.fragments.ChecklistDetailFragment;
import com.obdetro.resinity.fragments.HelpDetailFragment;
import com.obdetro.resinity.fragments.TermConditionDetailFragment;
import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.utils.PrintQRCode;
import com.obdetro.resinity.utils.Utilities;

import java.util.List;

public class ChecklistDetail extends AppCompatActivity {

    ViewPager viewPager;
    Toolbar toolbar;
    TabLayout tabLayout;
    /**
     * Replaced on each resume by the parsed checklist of the loaded record; the save task reads
     * and changes it through this static field.
     */
    public static MDCheckList checklist;
    public static MDEnhancedChecklist enhancedChecklist;
    /**
     * Set in onCreate and used as the context for the toasts in onResume.
     */
    public static ChecklistDetail checklistDetail;
    ChecklistDetailFragment checklistDetailFragment;
    BasicInfoDetailFragment basicInfoDetailFragment;
    TermConditionDetailFragment termConditionDetailFragment;
    HelpDetailFragment helpDetailFragment;
    MyViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_edit);
        checklistDetail = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, so coming back to the screen re-reads the record and
        // rebuilds the tabs. Without a parsed checklist the screen closes: a non-empty raw
        // checklist string means the data needs a sync, otherwise nothing is attached. Any
        // exception is printed and the screen is left as it was.
        try {
            String id = getIntent().getStringExtra("data");
            enhancedChecklist = MyDatabase.getInstance().enhancedChecklistDao().findByID(id);
            if (enhancedChecklist != null && enhancedChecklist.getChecklistObject() != null) {
                checklist = enhancedChecklist.getChecklistObject();
                init();
            } else {
                if (enhancedChecklist != null && enhancedChecklist.getChecklist() != null && !enhancedChecklist.getChecklist().isEmpty()) {
                    Toast.makeText(checklistDetail, "Please sync data to get updated data", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(checklistDetail, "No checklist attached against this record", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the shared checklist back on the record and hands the record to the background task,
     * where all the database work runs off the main thread.
     */
    public void saveChecklistData() {
        try {
            enhancedChecklist.setChecklistObject(checklist);
            new ChecklistEnhancedSaveData().execute(enhancedChecklist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the first argument only; a null or empty argument does nothing.
     */
    public class ChecklistEnhancedSaveData extends AsyncTask<MDEnhancedChecklist, Void, Void> {
        @Override
        protected Void doInBackground(MDEnhancedChecklist... enhancedChecklistData) {
            if (enhancedChecklistData != null && enhancedChecklistData.length > 0 && enhancedChecklistData[0] != null) {
                MDChecklistType type = MyDatabase.getInstance().checklistTypes().findById(enhancedChecklistData[0].getType());
                String mdName = "";
                if (type != null) {
                    mdName = type.getTitle();
                }
                // Entries of type "checklist_type" hold per-record items. The item whose id equals
                // the record's wrid, ignoring case, gets the new title, due date and priority, and
                // its entry is stored again. The break ends only the inner loop, so the other
                // entries are still searched.
                List<MDDashboard> mdDashboardList = MyDatabase.getInstance().dashboardDao().getAll();
                for (MDDashboard dashboard : mdDashboardList) {
                    if (dashboard.getType().equalsIgnoreCase("checklist_type")) {
                        for (int i = 0; i < dashboard.getChecklists().size(); i++) {
                            if (dashboard.getChecklists().get(i).getId().equalsIgnoreCase(enhancedChecklistData[0].getWrid())) {
                                dashboard.getChecklists().get(i).setTitle(enhancedChecklistData[0].getTitle());
                                dashboard.getChecklists().get(i).setDueDate(enhancedChecklistData[0].getReq_completion_date());
                                dashboard.getChecklists().get(i).setPriority(enhancedChecklistData[0].getPriority());
                                MyDatabase.getInstance().dashboardDao().insert(dashboard);
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < ChecklistDetail.checklist.getSections().size(); i++) {
                    ChecklistDetail.checklist.getSections().get(i).isRequired = false;
                    ChecklistDetail.checklist.getSections().get(i).isAllQuestionAnswer = false;
                }
                // The agreement time is stamped only while terms are still "0". Later saves keep
                // that time, because agree_terms is set to "1" right after.
                if (ChecklistDetail.checklist.getAgree_terms().equalsIgnoreCase("0")) {
                    ChecklistDetail.checklist.setAgreeDateTime(Utilities.getCurrentDate());
                }
                ChecklistDetail.checklist.setAgree_terms("1");
                // This is the object saveChecklistData passed in, so the flag is part of the
                // record written next.
                ChecklistDetail.enhancedChecklist.setIsUpdated("1");
                MyDatabase.getInstance().enhancedChecklistDao().update(enhancedChecklistData[0]);

                // Refresh total and completed counts for this checklist type on the dashboard
                for (MDDashboard dashboard : mdDashboardList) {
                    // Entries of type "name" hold per-type totals, matched by title against
                    // mdName, which stays empty when the type id is not found. Counts are queried
                    // after the update above, so this save is included. For example, 5 records of
                    // the type with 2 complete give a total of 5 and 2 completed.
                    if (dashboard.getType().equalsIgnoreCase("name")) {
                        for (int i = 0; i < dashboard.getChecklistTypes().size(); i++) {
                            if (dashboard.getChecklistTypes().get(i).getTitle().equalsIgnoreCase(mdName)) {
                                int completeChecklistCount = MyDatabase.getInstance().enhancedChecklistDao().getAllComplete(enhancedChecklistData[0].getType()).size();
                                int allChecklistCount = MyDatabase.getInstance().enhancedChecklistDao().getAll(enhancedChecklistData[0].getType()).size();

                                dashboard.getChecklistTypes().get(i).setTotalChecklist(allChecklistCount);
                                dashboard.getChecklistTypes().get(i).setCompletedChecklist(completeChecklistCount);
                                MyDatabase.getInstance().dashboardDao().insert(dashboard);
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_checklist_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Asks PrintQRCode to enable Bluetooth, then prints a QR code built from the record's
        // wrid.
        if (item.getItemId() == R.id.action_print) {
            PrintQRCode.getInstance().enableBluetooth(this);
            PrintQRCode.getInstance().printQRCode(this, enhancedChecklist.getWrid(), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back_inverted);
        toolbar.setTitle("Checklist Details");
        setSupportActionBar(toolbar);


        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);

        // init runs on each resume, so old tabs are removed first or a second set would be added.
        tabLayout.removeAllTabs();

        tabLayout.addTab(tabLayout.newTab().setText("Checklist"));
        tabLayout.addTab(tabLayout.newTab().setText("Basic Information"));
        // Terms & Conditions is added only when terms equals "Yes", ignoring case. Help is added
        // only when commentrequired is "Yes", so null or empty never adds it. getCount and getItem
        // use the same two tests.
        if (checklist.getTerms().equalsIgnoreCase("Yes")) {
            tabLayout.addTab(tabLayout.newTab().setText("Terms & Conditions"));
        }

        if (checklist.getCommentrequired() != null && !checklist.getCommentrequired().equalsIgnoreCase("") && checklist.getCommentrequired().equalsIgnoreCase("Yes")) {
            tabLayout.addTab(tabLayout.newTab().setText("Help"));
        }
        // A new adapter each time, so the page count follows the freshly loaded checklist.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the pager and the tabs in step in both directions: a swipe selects the tab, and
        // tapping a tab moves the page.
        // Those of an earlier resume are removed first.
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Serves pages in tab order; each fragment field keeps the instance it created last.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return checklistDetailFragment = new ChecklistDetailFragment();
            } else if (position == 1) {
                return basicInfoDetailFragment = new BasicInfoDetailFragment();
            } else {
                // Position 2 is Terms & Conditions when terms are on and Help otherwise. Position
                // 3 exists only when both are on, and it is Help.
                if (position == 2) {
                    if (checklist.getTerms().equalsIgnoreCase("Yes")) {
                        return termConditionDetailFragment = new TermConditionDetailFragment();
                    } else {
                        return helpDetailFragment = new HelpDetailFragment();
                    }
                } else {
                    return helpDetailFragment = new HelpDetailFragment();
                }
            }
        }

        @Override
        public int getCount() {
            // Two fixed pages plus one for Help and one for Terms. Terms "Yes" with
            // commentrequired "No" gives 3; both "Yes" gives 4.
            int count = 2;
            if (checklist.getCommentrequired() != null && !checklist.getCommentrequired().equalsIgnoreCase("") && checklist.getCommentrequired().equalsIgnoreCase("Yes")) {
                count = 3;
            }
            if (checklist.getTerms().equalsIgnoreCase("Yes")) {
                count++;
            }
            return count;
        }
    }

}
