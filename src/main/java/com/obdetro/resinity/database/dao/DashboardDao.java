package com.obdetro.resinity.database.dao;

import androidx.lifecycle.LiveData;

import com.obdetro.resinity.model.MDDashboard;

import java.util.List;

/**
 * DAO contract for the dashboard rows stored as MDDashboard rows.
 */
public interface DashboardDao {

    /**
     * Emits the whole table again whenever it changes.
     */
    LiveData<List<MDDashboard>> getLiveData();

    /**
     * Emits null while no row has this id.
     */
    LiveData<MDDashboard> getLiveDataById(int id);

    List<MDDashboard> getAll();

    /**
     * Replaces the row with the same id, as callers re-insert rows they have read and changed.
     */
    void insert(MDDashboard dashboard);

    void insert(List<MDDashboard> dashboards);

    void deleteAll();

}
