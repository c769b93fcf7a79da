/*
 * Declares the app's Room database over five entity tables and hands out their DAOs. It is opened
 * lazily as one shared instance under the app_name string. Main-thread queries are allowed, and a
 * version change without a migration drops and rebuilds the tables.
 */
package com.obdetro.resinity.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obdetro.resinity.R;
import com.obdetro.resinity.database.dao.ChecklistTemplateDao;
import com.obdetro.resinity.database.dao.ChecklistTypes;
import com.obdetro.resinity.database.dao.DashboardDao;
import com.obdetro.resinity.database.dao.EnhancedChecklistDao;
import com.obdetro.resinity.database.dao.StaffDao;
import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.MDEnhancedChecklist;
import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.model.MdChecklistTemplate;
import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.utils.MyApplication;

/**
 * Raising the version without a migration wipes every table, because of
 * fallbackToDestructiveMigration below.
 */
@Database(entities = {MdChecklistTemplate.class, MDChecklistType.class, MDStaff.class, MDEnhancedChecklist.class, MDDashboard.class}, version = 2, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {
    // This stays null until the first getInstance call builds the database.
    private static MyDatabase myDatabase;

    public abstract ChecklistTemplateDao checklistTemplateDaos();

    public abstract ChecklistTypes checklistTypes();

    public abstract StaffDao staffDao();

    public abstract EnhancedChecklistDao enhancedChecklistDao();

    public abstract DashboardDao dashboardDao();

    public static MyDatabase getInstance() {
        // Built on the first call only; later calls return the same instance.
        if (myDatabase == null) {
            Context context = MyApplication.getContext();
            // allowMainThreadQueries lets the blocking DAO calls, such as getAll, run on the UI
            // thread.
            myDatabase = Room.databaseBuilder(context, MyDatabase.class, context.getString(R.string.app_name))
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return myDatabase;
    }
}
