/*
 * Stores and reads checklist types in a Room database by hand. The insert and update adapters
 * share one binder for the seven columns, a shared statement clears the table, and every read goes
 * through one cursor mapper. Each write runs in a transaction that is marked successful only after
 * its statement returns, so a thrown error rolls it back. getLiveData re-runs its query whenever
 * Room's invalidation tracker reports a change to tbl_checklist_types, while getAll and the two
 * finders query once on the caller's thread and return plain results.
 */
package com.obdetro.resinity.database.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdetro.resinity.model.MDChecklistType;
import com.obdetro.resinity.model.convertor.MDConvertorChecklistDashboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room implementation of {@link ChecklistTypes} over tbl_checklist_types, written in the shape of
 * the generated ChecklistTemplateDao_Impl; the checklists column goes through
 * MDConvertorChecklistDashboard.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistTypes_Impl implements ChecklistTypes {
  // Supplies the transactions, the invalidation tracker and the query executor that every method
  // here uses.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMDChecklistType;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMDChecklistType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChecklistTypes_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMDChecklistType = new EntityInsertionAdapter<MDChecklistType>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a type whose id already exists overwrites that whole row rather
        // than failing.
        return "INSERT OR REPLACE INTO `tbl_checklist_types`(`id`,`title`,`type`,`icon`,`totalChecklist`,`completedChecklist`,`checklists`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MDChecklistType value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfMDChecklistType = new EntityDeletionOrUpdateAdapter<MDChecklistType>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint error stops this one statement and throws, and update's
        // transaction then rolls back.
        return "UPDATE OR ABORT `tbl_checklist_types` SET `id` = ?,`title` = ?,`type` = ?,`icon` = ?,`totalChecklist` = ?,`completedChecklist` = ?,`checklists` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MDChecklistType value) {
        __bind(stmt, value);
        // Parameter 8 is the WHERE id, bound after __bind fills 1 to 7; a null id binds NULL, and
        // `id = NULL` is never true in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    // One compiled DELETE reused across calls; deleteAll acquires it and must release it
    // afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_checklist_types";
        return _query;
      }
    };
  }

  // Binds the seven columns in table order, for both the insert and the update.
  private static void __bind(SupportSQLiteStatement stmt, MDChecklistType value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTitle());
    }
    if (value.getType() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getType());
    }
    if (value.getIcon() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getIcon());
    }
    // The two counts are bound without a null check, unlike the string columns, and are read back
    // with getInt.
    stmt.bindLong(5, value.getTotalChecklist());
    stmt.bindLong(6, value.getCompletedChecklist());
    final String _tmp;
    // The checklists list is stored as the convertor's string; a null result is stored as NULL,
    // which __read passes back to fromString.
    _tmp = MDConvertorChecklistDashboard.fromArrayList(value.getChecklists());
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp);
    }
  }

  @Override
  public void insert(List<MDChecklistType> tempMaster) {
    // Every row of the list is inserted inside one transaction: if any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMDChecklistType.insert(tempMaster);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MDChecklistType data) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this one entity, matched by its id.
      __updateAdapterOfMDChecklistType.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in the finally block, so the shared statement
    // is returned even when the delete throws.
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
  public LiveData<List<MDChecklistType>> getLiveData() {
    final String _sql = "SELECT * FROM tbl_checklist_types";
    // Held for the whole life of the LiveData, since compute reuses it on every re-run; only
    // finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<MDChecklistType>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MDChecklistType> compute() {
        // Registered on the first compute only, as a weak observer that this field keeps alive, so
        // it does not outlive this LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_checklist_types") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the data stale; ComputableLiveData then runs compute again on the query
              // executor and posts the new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the query executor passed to the constructor, not on the thread that called
        // getLiveData.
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

  @Override
  public List<MDChecklistType> getAll() {
    final String _sql = "SELECT * FROM tbl_checklist_types";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData query, this statement is released as soon as the rows are read.
    final Cursor _cursor = __db.query(_statement);
    try {
      return __read(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MDChecklistType findById(String ID) {
    return __findBy("SELECT * FROM tbl_checklist_types WHERE id = ? LIMIT 1", ID);
  }

  /**
   * Matches the title, as callers pass a type's displayed title.
   */
  @Override
  public MDChecklistType findByName(String NAME) {
    return __findBy("SELECT * FROM tbl_checklist_types WHERE title = ? LIMIT 1", NAME);
  }

  // The first row of a one-argument query, or null when nothing matches.
  private MDChecklistType __findBy(String _sql, String value) {
    // One bound argument; a null id or title binds NULL, which `= NULL` never matches, so the
    // finder returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<MDChecklistType> _rows = __read(_cursor);
      // LIMIT 1 leaves at most one row; no match gives null rather than throwing.
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<MDChecklistType> __read(Cursor _cursor) {
    // Column positions are looked up by name once, before the loop; a missing column throws
    // IllegalArgumentException.
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
    final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
    final int _cursorIndexOfTotalChecklist = _cursor.getColumnIndexOrThrow("totalChecklist");
    final int _cursorIndexOfCompletedChecklist = _cursor.getColumnIndexOrThrow("completedChecklist");
    final int _cursorIndexOfChecklists = _cursor.getColumnIndexOrThrow("checklists");
    // Sized from the cursor's row count, so the list does not grow while it is filled.
    final List<MDChecklistType> _result = new ArrayList<MDChecklistType>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final MDChecklistType _item;
      _item = new MDChecklistType();
      _item.setId(_cursor.getString(_cursorIndexOfId));
      _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
      _item.setType(_cursor.getString(_cursorIndexOfType));
      _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
      _item.setTotalChecklist(_cursor.getInt(_cursorIndexOfTotalChecklist));
      _item.setCompletedChecklist(_cursor.getInt(_cursorIndexOfCompletedChecklist));
      // A NULL checklists column reaches fromString as null.
      _item.setChecklists(MDConvertorChecklistDashboard.fromString(_cursor.getString(_cursorIndexOfChecklists)));
      _result.add(_item);
    }
    return _result;
  }
}
