/*
 * Builds the home list from a RecyclerView whose adapter and a LiveData observer share one data
 * list, which the observer refills from the view model whenever the dashboard rows change. Row
 * taps and tile taps both lead through openRow, so a "View All" tile acts like tapping its row.
 * The menu and the SYNC extra both call the same SyncData entry point.
 */
package com.obdetro.resinity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.Listing.CheckListListing;
import com.obdetro.resinity.activity.Listing.ChecklistTypesListing;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.activity.settings.FeedbackActivity;
import com.obdetro.resinity.adapter.AdapterDashboard;
import com.obdetro.resinity.database.MyDatabase;
import com.obdetro.resinity.database.MyViewModel;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.ritrofit.SyncData;
import com.obdetro.resinity.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the dashboard rows from the database, each with its tiles, which open the
 * listings and checklists; the menu syncs and opens the settings and feedback screens. Started
 * with SYNC true right after a sign-in, which runs one sync.
 */
public class DashboardActivity extends AppCompatActivity {
    /**
     * Intent extra key; LoginActivity passes true only after a fresh sign-in and false when it
     * resumes a saved session.
     */
    public static final String SYNC = "sync";
    RecyclerView recyclerView;
    AdapterDashboard adapterDashboard;
    /**
     * The adapter holds this same list, and the observer clears and refills it in place, so
     * reassigning the field would leave the adapter showing the old list.
     */
    List<MDDashboard> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterDashboard = new AdapterDashboard(data, this);
        final AdapterDashboard.OnClickListener openRow = new AdapterDashboard.OnClickListener() {
            @Override
            public void onClick(MDDashboard mdDashboard, int pos) {
                // A "name" row lists checklist types, so its own id goes to the types listing; any
                // other row stands for one type's checklists.
                if (mdDashboard.getType().equalsIgnoreCase("name")) {
                    startActivity(new Intent(DashboardActivity.this, ChecklistTypesListing.class).putExtra("data", mdDashboard.getId()));
                    return;
                }
                // A row of checklists is its type's: the type is found by the row's title.
                MDChecklistType type = MyDatabase.getInstance().checklistTypes().findByName(mdDashboard.getTitle());
                // When no stored type has the row's title, the tap opens nothing.
                if (type != null) {
                    startActivity(new Intent(DashboardActivity.this, CheckListListing.class).putExtra("data", type.getId()));
                }
            }
        };
        adapterDashboard.setOnItemClickListener(openRow);
        adapterDashboard.setSubDashBoardOnItemClickListener(new AdapterDashboard.SubDashBoardOnClickListener() {
            @Override
            public void onClick(MDDashboard mdDashboard, String subItemId, String subItemTitle, int subItemPos) {
                // A "name" row holds type ids, other rows checklist wrids; "View All" (5) opens the row.
                if (subItemPos == 5) {
                    // pos comes from indexOf and is -1 if the row has left data, but openRow reads
                    // only the row itself.
                    openRow.onClick(mdDashboard, data.indexOf(mdDashboard));
                } else if (!mdDashboard.getType().equalsIgnoreCase("name")) {
                    startActivity(new Intent(DashboardActivity.this, ChecklistDetail.class).putExtra("data", subItemId));
                } else {
                    startActivity(new Intent(DashboardActivity.this, CheckListListing.class).putExtra("data", subItemId));
                }
            }
        });
        recyclerView.setAdapter(adapterDashboard);

        // Scoped to this activity, so the same view model and its LiveData are handed back after a
        // configuration change.
        MyViewModel myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        myViewModel.getAllDashBoard().observe(this, new Observer<List<MDDashboard>>() {
            @Override
            public void onChanged(@Nullable List<MDDashboard> mdDashboards) {
                // Cleared before the null check, so a null emission empties the screen rather than
                // leaving old rows.
                data.clear();
                if (mdDashboards != null) {
                    data.addAll(mdDashboards);
                }
                adapterDashboard.notifyDataSetChanged();
            }
        });

        // savedInstanceState is null only on the first creation, so a recreated activity whose
        // intent still carries SYNC true does not sync again.
        if (savedInstanceState == null && getIntent().getBooleanExtra(SYNC, false)) {
            SyncData.getInstance().syncData(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_sync:
                SyncData.getInstance().syncData(this);
                return true;
            case R.id.action_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
