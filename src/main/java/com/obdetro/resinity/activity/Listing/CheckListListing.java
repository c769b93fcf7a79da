/*
 * Shows the checklists of one checklist type in a list, and lets the user search them, filter them
 * by priority, status or recurrence, open one, or add a new one. The type id arrives as the "data"
 * intent extra and is used for the observed list, the filter queries, the title lookups and the
 * add screen. Two paths call populateData: the observed LiveData and applyFilter. Each call builds
 * a fresh adapter and search hookup. Whichever path ran last decides what is on screen, so a
 * filtered list is replaced whenever the observed data emits again.
 */
package com.obdetro.resinity.activity.Listing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.Add.AddEnhancedChecklist;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.adapter.AdapterChecklistListing;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.database.MyViewModel;
import com.obdetro.resinity.model.DropDown;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.utils.Helper;
import com.obdetro.resinity.utils.MyApplication;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckListListing extends AppCompatActivity {
    MaterialSearchView searchView;
    RecyclerView recyclerView;
    AdapterChecklistListing adapterChecklistListing;
    LinearLayout noRecordFound;
    FloatingActionButton floatingActionButton, floatingActionButtonFillter;
    List<MDEnhancedChecklist> data;
    Toolbar toolbar;
    /**
     * Read from the "data" intent extra in init. It is null if the caller sent no such extra.
     */
    String checklistTypeId;
    MyViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_listing);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back_inverted);
        toolbar.setTitle("Enhanced Checklist");
        setSupportActionBar(toolbar);
        searchView = findViewById(R.id.search_view);
        noRecordFound = findViewById(R.id.noRecordLinear);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        // This must be read before the observer and click listeners below, because they capture it
        // for their queries and extras.
        checklistTypeId = getIntent().getStringExtra("data");
        // The observer fires on every change to the stored checklists of this type. Each time it
        // redraws the full, unfiltered list through populateData.
        mViewModel.getEnhanceChecklistByType(checklistTypeId)
                .observe(this, new Observer<List<MDEnhancedChecklist>>() {
                    @Override
                    public void onChanged(@Nullable List<MDEnhancedChecklist> checklists) {
                        populateData(checklists);
                    }
                });

        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckListListing.this, AddEnhancedChecklist.class);
                // Passed on under "type" so the add screen knows which checklist type the new
                // entry belongs to.
                intent.putExtra("type", checklistTypeId);
                startActivity(intent);
            }
        });

        floatingActionButtonFillter = findViewById(R.id.floatingActionButtonFillter);
        floatingActionButtonFillter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterData();
            }
        });
    }

    /**
     * Each time the screen comes back to the front, the title is reset from the stored checklist
     * type. This also overwrites a filter title set by applyFilter. If no type matches the id, the
     * title is left as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MDChecklistType checklistType = MyDatabase.getInstance().checklistTypes().findById(checklistTypeId);
        if (checklistType != null) {
            toolbar.setTitle(checklistType.getTitle());
        }
    }

    /**
     * Picks a query by comparing filter.getOrder() case-insensitively against "Priority", "Status"
     * and "Recurrent". For example, "High Priority" goes to getPrioritysChecklist with the
     * filter's id and this screen's type id. Any other group word, such as the "All" of "Clear
     * Filter", reloads every checklist of the type. The results are read once rather than
     * observed, so a later LiveData emission in init replaces them.
     */
    void applyFilter(DropDown filter) {
        if (filter.getOrder().equalsIgnoreCase("Priority")) {
            List<MDEnhancedChecklist> filteredList = MyDatabase.getInstance().enhancedChecklistDao().getPrioritysChecklist(filter.getId(), checklistTypeId);
            toolbar.setTitle(filter.getTitle());
            populateData(filteredList);
        } else if (filter.getOrder().equalsIgnoreCase("Status")) {
            List<MDEnhancedChecklist> filteredList = MyDatabase.getInstance().enhancedChecklistDao().getStatusChecklist(filter.getId(), checklistTypeId);
            toolbar.setTitle(filter.getTitle());
            populateData(filteredList);
        } else if (filter.getOrder().equalsIgnoreCase("Recurrent")) {
            List<MDEnhancedChecklist> filteredList = MyDatabase.getInstance().enhancedChecklistDao().getRecurrentChecklist(filter.getId(), checklistTypeId);
            toolbar.setTitle(filter.getTitle());
            populateData(filteredList);
        } else {
            List<MDEnhancedChecklist> filteredList = MyDatabase.getInstance().enhancedChecklistDao().getAll(checklistTypeId);
            toolbar.setTitle("Enhanced Checklist");
            MDChecklistType checklistType = MyDatabase.getInstance().checklistTypes().findById(checklistTypeId);
            if (checklistType != null) {
                toolbar.setTitle(checklistType.getTitle());
            }
            populateData(filteredList);
        }
    }

    /**
     * Builds the fixed options for the filter dialog. Each entry carries one of the group words
     * Priority, Status, Recurrent or All, which are the same words applyFilter compares getOrder
     * against.
     */
    private ArrayList<DropDown> getFilters() {
        ArrayList<DropDown> filters = new ArrayList<>();
        filters.add(new DropDown("Low Priority", "Low", "Priority"));
        filters.add(new DropDown("Medium Priority", "Medium", "Priority"));
        filters.add(new DropDown("High Priority", "High", "Priority"));

        filters.add(new DropDown("Open", "Open", "Status"));
        filters.add(new DropDown("Completed", "Completed", "Status"));

        filters.add(new DropDown("Daily Recurrence", "1 Day", "Recurrent"));
        filters.add(new DropDown("Weekly Recurrence", "1 Week", "Recurrent"));
        filters.add(new DropDown("Fortnight Recurrence", "2 Weeks", "Recurrent"));
        filters.add(new DropDown("Monthly Recurrence", "1 Month", "Recurrent"));
        filters.add(new DropDown("Alternate Recurrence", "2 Months", "Recurrent"));
        filters.add(new DropDown("Biannual Recurrence", "6 Months", "Recurrent"));
        filters.add(new DropDown("Annual Recurrence", "1 Year", "Recurrent"));
        filters.add(new DropDown("Clear Filter", "All", "All"));
        return filters;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar's search item, so tapping that item opens the
        // search bar.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            // The toolbar's back arrow arrives as android.R.id.home.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_filter:
                filterData();
                return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * Opens a searchable list of the filters from getFilters. Picking one applies it through
     * applyFilter and then closes the dialog. Both the filter button and the filter menu item call
     * this.
     */
    void filterData() {
        SimpleSearchDialogCompat dialogs = new SimpleSearchDialogCompat<DropDown>(this, "Select Filter",
                "Search ", null, getFilters(),
                (dialog, item, position) -> {
                    applyFilter(item);
                    dialog.dismiss();
                });
        dialogs.show();
        // The search box is set up only after show().
        dialogs.getSearchBox().setSingleLine();
        dialogs.getSearchBox().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false hides the keyboard but still lets the editor's default action
                // run.
                Helper.getInstance().hideKeyboard(MyApplication.getContext(), dialogs.getSearchBox());
                return false;
            }
        });
    }

    /**
     * Copies the given list into a new list and wraps it in a new adapter, so the search filter
     * below always works on what is currently shown.
     */
    void populateData(List<MDEnhancedChecklist> checklists) {
        data = new ArrayList<>();
        data.addAll(checklists);
        adapterChecklistListing = new AdapterChecklistListing(data, CheckListListing.this);
        recyclerView.setAdapter(adapterChecklistListing);
        // The search listeners are attached again for each new adapter.
        searchChecklist();
        adapterChecklistListing.setOnItemClickListener(new AdapterChecklistListing.OnClickListener() {
            @Override
            public void onClick(MDEnhancedChecklist enhancedChecklist, int pos) {
                // Opens the detail screen only when the checklist's nested object and its title
                // are both present, passing the checklist's wrid as "data". Otherwise the user is
                // asked to sync first.
                if (enhancedChecklist.getChecklistObject() != null && enhancedChecklist.getChecklistObject().getChecklistTitle() != null) {
                    Intent intent = new Intent(CheckListListing.this, ChecklistDetail.class);
                    intent.putExtra("data", enhancedChecklist.getWrid());
                    startActivity(intent);
                } else {
                    Toast.makeText(CheckListListing.this, "Please sync data to get updated data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An empty result hides the list and shows the no-records panel instead.
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordFound.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends every keystroke and every submit to the adapter's filter. Submit returns true to mark
     * the query as handled, while text changes return false.
     */
    private void searchChecklist() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapterChecklistListing.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterChecklistListing.filter(newText);
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }
}
