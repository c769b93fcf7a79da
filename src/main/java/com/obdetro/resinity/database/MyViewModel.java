/*
 * Serves Room LiveData queries for enhanced checklists and dashboards through the shared database.
 * Observers are notified again when the underlying tables change. The constructor opens the
 * database early.
 */
package com.obdetro.resinity.database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import java.util.List;

public class MyViewModel extends AndroidViewModel {

    public MyViewModel(@NonNull Application application) {
        super(application);
        MyDatabase.getInstance();
    }

    /**
     * Only checklists of the given type are returned, filtered by the DAO query.
     */
    public LiveData<List<MDEnhancedChecklist>> getEnhanceChecklistByType(String type) {
        return MyDatabase.getInstance().enhancedChecklistDao().getLiveData(type);
    }

    public LiveData<List<MDDashboard>> getAllDashBoard() {
        return MyDatabase.getInstance().dashboardDao().getLiveData();
    }

    public LiveData<MDDashboard> getDashboardById(int id) {
        return MyDatabase.getInstance().dashboardDao().getLiveDataById(id);
    }
}
