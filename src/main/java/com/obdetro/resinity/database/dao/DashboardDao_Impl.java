/*
 * Stores and reads dashboard rows in a Room database by hand. One insertion adapter serves both
 * insert overloads, a shared statement clears the table, and all three queries map rows through
 * __read. The two list columns go through MDConvertorChecklistTypes and
 * MDConvertorChecklistDashboard in both directions. Writes run inside transactions that roll back
 * if their statement throws. The two LiveData queries re-run whenever the invalidation tracker
 * reports a change to tbl_dashboard_home; getAll queries once on the caller's thread.
 */
package com.obdetro.resinity.database.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdetro.resinity.model.MDDashboard;
import com.obdetro.resinity.model.convertor.MDConvertorChecklistDashboard;
import com.obdetro.resinity.model.convertor.MDConvertorChecklistTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room implementation of {@link DashboardDao} over tbl_dashboard_home, written in the shape of the
 * generated ChecklistTemplateDao_Impl. The list columns go through the two convertors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDao_Impl implements DashboardDao {
  // Supplies the transactions, the invalidation tracker and the query executor for every method
  // here.
  private final RoomDatabase __db;

  // Serves both insert overloads: one row or a whole list.
  private final EntityInsertionAdapter __insertionAdapterOfMDDashboard;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DashboardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMDDashboard = new EntityInsertionAdapter<MDDashboard>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: callers re-insert a row they read, with its id, to rewrite it. An id of 0
        // becomes NULL, so the table assigns the next id (the auto-generated key).
        return "INSERT OR REPLACE INTO `tbl_dashboard_home`(`id`,`type`,`title`,`icon`,`totalChecklist`,`completedChecklist`,`checklistTypes`,`checklists`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MDDashboard value) {
        // Bound with no null check; for example, a row read back with id 3 replaces row 3, while a
        // new row left at id 0 gets a generated id through nullif.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        stmt.bindLong(5, value.getTotalChecklist());
        stmt.bindLong(6, value.getCompletedChecklist());
        final String _tmp;
        // Column 7 goes through MDConvertorChecklistTypes and column 8 through
        // MDConvertorChecklistDashboard; __read uses the same convertor for each column, and
        // swapping one side would break reading rows back.
        _tmp = MDConvertorChecklistTypes.fromArrayList(value.getChecklistTypes());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = MDConvertorChecklistDashboard.fromArrayList(value.getChecklists());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_dashboard_home";
        return _query;
      }
    };
  }

  @Override
  public void insert(MDDashboard dashboard) {
    // A single row still gets its own transaction, so a failed insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMDDashboard.insert(dashboard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<MDDashboard> dashboards) {
    // The list is written all or nothing: a row that throws skips setTransactionSuccessful and the
    // whole batch rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMDDashboard.insert(dashboards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in the finally block, so the shared statement
    // is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MDDashboard>> getLiveData() {
    final String _sql = "SELECT * FROM tbl_dashboard_home";
    // Kept for the whole life of the LiveData, since every recompute reuses it; it is released
    // only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<MDDashboard>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MDDashboard> compute() {
        // The observer is added once, on the first compute, as a weak observer held alive by this
        // field.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_dashboard_home") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the list stale; compute runs again on the query executor and posts fresh
              // rows.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          return __read(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * The row with this id, or null when there is none.
   */
  @Override
  public LiveData<MDDashboard> getLiveDataById(int id) {
    // No LIMIT here: with id as the key that inserts replace on, at most one row can match.
    final String _sql = "SELECT * FROM tbl_dashboard_home WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for SQLite binding.
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<MDDashboard>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected MDDashboard compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_dashboard_home") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<MDDashboard> _rows = __read(_cursor);
          // An empty cursor yields null, so observers of this LiveData receive null when the row
          // does not exist or has been deleted.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<MDDashboard> getAll() {
    final String _sql = "SELECT * FROM tbl_dashboard_home";
    // The statement is released right after reading, unlike the LiveData queries, which keep
    // theirs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      return __read(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<MDDashboard> __read(Cursor _cursor) {
    // Column positions are resolved by name once, before the loop; a missing column throws
    // IllegalArgumentException.
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
    final int _cursorIndexOfTotalChecklist = _cursor.getColumnIndexOrThrow("totalChecklist");
    final int _cursorIndexOfCompletedChecklist = _cursor.getColumnIndexOrThrow("completedChecklist");
    final int _cursorIndexOfChecklistTypes = _cursor.getColumnIndexOrThrow("checklistTypes");
    final int _cursorIndexOfChecklists = _cursor.getColumnIndexOrThrow("checklists");
    // Sized from the row count so the list does not grow while it is filled.
    final List<MDDashboard> _result = new ArrayList<MDDashboard>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final MDDashboard _item;
      _item = new MDDashboard();
      // id is read as an int, the same type getLiveDataById takes.
      _item.setId(_cursor.getInt(_cursorIndexOfId));
      _item.setType(_cursor.getString(_cursorIndexOfType));
      _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
      _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
      _item.setTotalChecklist(_cursor.getInt(_cursorIndexOfTotalChecklist));
      _item.setCompletedChecklist(_cursor.getInt(_cursorIndexOfCompletedChecklist));
      // Each list column is rebuilt with the same convertor that wrote it; a NULL column reaches
      // fromString as null.
      _item.setChecklistTypes(MDConvertorChecklistTypes.fromString(_cursor.getString(_cursorIndexOfChecklistTypes)));
      _item.setChecklists(MDConvertorChecklistDashboard.fromString(_cursor.getString(_cursorIndexOfChecklists)));
      _result.add(_item);
    }
    return _result;
  }
}
