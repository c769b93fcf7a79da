/*
 * Shows the checklist types of one dashboard, found by the int "data" intent extra, and lets the
 * user search them, open one, or add a new checklist. The observed dashboard drives populateData,
 * which sets the title, builds the adapter and attaches search. Tapping a type looks up its stored
 * record by title and opens CheckListListing with that record's id.
 */
package com.obdetro.resinity.activity.Listing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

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
import com.obdetro.resinity.adapter.AdapterChecklistTypesListing;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.database.MyViewModel;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;

import java.util.ArrayList;
import java.util.List;

public class ChecklistTypesListing extends AppCompatActivity {
    MaterialSearchView searchView;
    RecyclerView recyclerView;
    AdapterChecklistTypesListing adapterChecklistListing;
    LinearLayout noRecordFound;
    FloatingActionButton floatingActionButton;
    List<MDChecklistType> data;
    Toolbar toolbar;
    MyViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_types_listing);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back_inverted);
        toolbar.setTitle("Checklist Types");
        setSupportActionBar(toolbar);
        searchView = findViewById(R.id.search_view);
        noRecordFound = findViewById(R.id.noRecordLinear);
        recyclerView = findViewById(R.id.recyclerView);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        // Becomes -1 when the caller sent no "data" extra.
        int dashboardId = getIntent().getIntExtra("data", -1);
        // Fires on every change to the stored dashboard. Each time it rebuilds the whole list
        // through populateData.
        mViewModel.getDashboardById(dashboardId).observe(this, new Observer<MDDashboard>() {
            @Override
            public void onChanged(@Nullable MDDashboard dashBoard) {
                populateData(dashBoard);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChecklistTypesListing.this, AddEnhancedChecklist.class);
                // Sends the string "home" under "type". CheckListListing uses the same key for a
                // real checklist type id.
                intent.putExtra("type", "home");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * The title and the list both come from the emitted dashboard. The rows are copied into a
     * fresh list before a new adapter is built.
     */
    void populateData(MDDashboard dashBoard) {
        data = new ArrayList<>();
        toolbar.setTitle(dashBoard.getTitle());
        data.addAll(dashBoard.getChecklistTypes());
        adapterChecklistListing = new AdapterChecklistTypesListing(data, ChecklistTypesListing.this);
        recyclerView.setAdapter(adapterChecklistListing);
        searchChecklist();
        adapterChecklistListing.setOnItemClickListener(new AdapterChecklistTypesListing.OnClickListener() {
            @Override
            public void onClick(MDChecklistType checklistType, int pos) {
                // Looks up the stored type by the tapped row's title rather than using the row
                // object as it is. If no type has that title, the tap does nothing.
                MDChecklistType mdChecklistType = MyDatabase.getInstance().checklistTypes().findByName(checklistType.getTitle());
                if (mdChecklistType != null) {
                    Intent intent = new Intent(ChecklistTypesListing.this, CheckListListing.class);
                    // CheckListListing reads this "data" extra as its checklist type id.
                    intent.putExtra("data", mdChecklistType.getId());
                    startActivity(intent);
                }
            }
        });

        // An empty list of types hides the list and shows the no-records panel.
        if (data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordFound.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends each query change and each submit to the current adapter's filter. Submit returns true
     * to mark it handled, while text changes return false.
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
