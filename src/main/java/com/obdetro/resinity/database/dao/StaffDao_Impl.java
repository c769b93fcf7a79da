/*
 * Stores and reads staff rows in tbl_staff for the StaffDao contract. Each write opens a
 * transaction on the shared RoomDatabase and marks it successful only after the statement runs.
 * The insert adapter and the delete statement are built once in the constructor and reused by
 * every call. Each read binds its arguments, walks a Cursor into new MDStaff objects, and closes
 * the cursor and releases the query in finally, so they are returned even when mapping throws.
 */
package com.obdetro.resinity.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdetro.resinity.model.MDStaff;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link StaffDao} over tbl_staff, written in the shape of the generated
 * ChecklistTemplateDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StaffDao_Impl implements StaffDao {
  // Database that owns the transactions and runs the queries and statements below.
  private final RoomDatabase __db;

  // Built once; it binds an MDStaff's fields into the INSERT for each element of a list.
  private final EntityInsertionAdapter __insertionAdapterOfMDStaff;

  // A single compiled DELETE, handed out by acquire and given back by release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StaffDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMDStaff = new EntityInsertionAdapter<MDStaff>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique constraint overwrite the stored one
        // instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `tbl_staff`(`id`,`name`,`icon`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MDStaff value) {
        // Each field binds as SQL NULL when it is null, in the same 1..3 order as the column list
        // above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_staff";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<MDStaff> staffList) {
    // The whole list is written as one unit: if any row throws, nothing from the call is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMDStaff.insert(staffList);
      // Without this mark, endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released only after it ends, in finally, so the
    // statement is returned even when the delete fails.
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
  public List<MDStaff> getAll() {
    final String _sql = "SELECT * FROM tbl_staff";
    // Zero arguments: the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws if the table lacks one of the three columns, rather than reading from index -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      // Sized from the row count, so the list never has to grow.
      final List<MDStaff> _result = new ArrayList<MDStaff>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MDStaff _item;
        _item = new MDStaff();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used afterwards.
      _statement.release();
    }
  }

  @Override
  public MDStaff findByID(String id) {
    // LIMIT 1 makes the first matching row the only one read.
    final String _sql = "SELECT * FROM tbl_staff WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "id = NULL" matches no row in SQL, so findByID(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final MDStaff _result;
      // moveToFirst is false when no row matched, which gives the null result.
      if(_cursor.moveToFirst()) {
        _result = new MDStaff();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
