/*
 * Stores, updates, clears and reads MdChecklistTemplate rows in the tbl_checklist_template table
 * through a Room database. The constructor builds three reusable statements: an insert adapter, an
 * update adapter and a shared delete. The two adapters bind a template's fifteen string fields
 * plus its sections list, which CheckListSectionConverter turns into one string on write and back
 * into a list on read. Each write method wraps its statement in a database transaction, so a
 * failure rolls back everything that call did. The list-returning reads map the same sixteen
 * columns by name into fresh template objects, and getLiveData reruns its query whenever the table
 * is reported changed.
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

import com.obdetro.resinity.model.Checklist.CheckListSectionConverter;
import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.model.MdChecklistTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ChecklistTemplateDao_Impl implements ChecklistTemplateDao {
  /**
   * Database that every statement and query below runs against; transactions, the query executor
   * and the invalidation tracker all come from it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole templates with INSERT OR REPLACE, binding parameters 1 to 16 in the column order
   * of its query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMdChecklistTemplate;

  /**
   * Rewrites one existing row located by its id; it binds 17 parameters, the last being the id
   * again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMdChecklistTemplate;

  /**
   * Held for reuse by deleteAll through acquire and release, so repeated clears share one
   * statement object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the two adapters and the delete statement; no SQL runs here.
   */
  public ChecklistTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMdChecklistTemplate = new EntityInsertionAdapter<MdChecklistTemplate>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, inserting a template whose key clashes with a stored row removes
        // that row and stores the new one instead of failing.
        return "INSERT OR REPLACE INTO `tbl_checklist_template`(`id`,`checklistTitle`,`moduleName`,`type_checklist`,`terms`,`terms_text`,`video_link`,`description`,`active_checklist`,`commentrequired`,`siteid_checklist`,`comment`,`agree_terms`,`isCheckedListFilled`,`agreeDateTime`,`sections`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each parameter index must line up with the column list above: index 1 is id, 4 is
      // type_checklist and 16 is sections. A null getter result binds SQL NULL rather than an
      // empty string, so the column reads back as null.
      @Override
      public void bind(SupportSQLiteStatement stmt, MdChecklistTemplate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getChecklistTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistTitle());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getTerms() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerms());
        }
        if (value.getTerms_text() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTerms_text());
        }
        if (value.getVideo_link() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideo_link());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getActive() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActive());
        }
        if (value.getCommentrequired() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCommentrequired());
        }
        if (value.getSiteid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSiteid());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        if (value.getAgree_terms() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAgree_terms());
        }
        if (value.getIsCheckedListFilled() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIsCheckedListFilled());
        }
        if (value.getAgreeDateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAgreeDateTime());
        }
        // Sections are a list on the model but one text column in the table; the converter
        // flattens them here, and a null from it stores NULL.
        final String _tmp;
        _tmp = CheckListSectionConverter.fromArrayList(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
      }
    };
    this.__updateAdapterOfMdChecklistTemplate = new EntityDeletionOrUpdateAdapter<MdChecklistTemplate>(__db) {
      @Override
      public String createQuery() {
        // The SET list names all sixteen columns, so every field of the stored row is overwritten,
        // including ones the caller left null. With OR REPLACE, if the new values clash with
        // another row's unique key, that other row is removed.
        return "UPDATE OR REPLACE `tbl_checklist_template` SET `id` = ?,`checklistTitle` = ?,`moduleName` = ?,`type_checklist` = ?,`terms` = ?,`terms_text` = ?,`video_link` = ?,`description` = ?,`active_checklist` = ?,`commentrequired` = ?,`siteid_checklist` = ?,`comment` = ?,`agree_terms` = ?,`isCheckedListFilled` = ?,`agreeDateTime` = ?,`sections` = ? WHERE `id` = ?";
      }

      // Uses the same binding order as the insert adapter for indexes 1 to 16, with the extra
      // index 17 for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, MdChecklistTemplate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getChecklistTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistTitle());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getTerms() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerms());
        }
        if (value.getTerms_text() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTerms_text());
        }
        if (value.getVideo_link() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideo_link());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getActive() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActive());
        }
        if (value.getCommentrequired() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCommentrequired());
        }
        if (value.getSiteid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSiteid());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        if (value.getAgree_terms() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAgree_terms());
        }
        if (value.getIsCheckedListFilled() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIsCheckedListFilled());
        }
        if (value.getAgreeDateTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAgreeDateTime());
        }
        final String _tmp;
        _tmp = CheckListSectionConverter.fromArrayList(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        // Key for the WHERE clause
        if (value.getId() == null) {
          // With a null id the clause becomes id = NULL, which is never true in SQL, so the update
          // touches no row.
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getId());
        }
      }
    };
    // Has no parameters and no WHERE clause, so running it empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_checklist_template";
        return _query;
      }
    };
  }

  /**
   * Stores every template in the list inside one transaction: if the second of three fails, the
   * exception leaves before setTransactionSuccessful and none of the three is kept.
   */
  @Override
  public void insert(List<MdChecklistTemplate> mdStaff) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMdChecklistTemplate.insert(mdStaff);
      // Must stay last in the try block; endTransaction commits only when this call was reached
      // and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the stored row whose id equals the template's id; a template with no matching row is
   * not inserted.
   */
  @Override
  public void update(MdChecklistTemplate siteData) {
    __db.beginTransaction();
    try {
      // handle binds the template's fields and runs the UPDATE once.
      __updateAdapterOfMdChecklistTemplate.handle(siteData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes all rows in one transaction; LiveData from getLiveData is then invalidated and
   * recomputes to an empty list.
   */
  @Override
  public void deleteAll() {
    // Acquired before the transaction begins and released in finally after endTransaction, so the
    // shared statement goes back even if the delete throws.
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

  /**
   * Returns a LiveData holding the whole table, computed on the database's query executor and
   * recomputed whenever tbl_checklist_template changes.
   */
  @Override
  public LiveData<List<MdChecklistTemplate>> getLiveData() {
    final String _sql = "SELECT * FROM tbl_checklist_template";
    // Has no bind arguments; the statement is kept for the LiveData's whole life because compute
    // runs it again on each recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<MdChecklistTemplate>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MdChecklistTemplate> compute() {
        // The observer is created and registered only on the first compute, so later recomputes do
        // not add duplicates.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_checklist_template") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the current value stale, which makes compute run again and post a fresh
              // list.
              invalidate();
            }
          };
          // The tracker holds this observer only weakly; the _observer field keeps it reachable
          // for as long as this object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in finally even if a column lookup or a setter throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, for
          // example after a schema change renames one.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
          final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type_checklist");
          final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
          final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
          final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active_checklist");
          final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
          final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid_checklist");
          final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
          final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
          final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
          final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
          final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
          // Sized from the row count; an empty table gives an empty list, never null.
          final List<MdChecklistTemplate> _result = new ArrayList<MdChecklistTemplate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MdChecklistTemplate _item;
            _item = new MdChecklistTemplate();
            final String _tmpId;
            // Cursor.getString returns null for a NULL column, so fields that were stored as null
            // stay null on the model.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpChecklistTitle;
            _tmpChecklistTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
            _item.setChecklistTitle(_tmpChecklistTitle);
            final String _tmpModuleName;
            _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
            _item.setModuleName(_tmpModuleName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpTerms;
            _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
            _item.setTerms(_tmpTerms);
            final String _tmpTerms_text;
            _tmpTerms_text = _cursor.getString(_cursorIndexOfTermsText);
            _item.setTerms_text(_tmpTerms_text);
            final String _tmpVideo_link;
            _tmpVideo_link = _cursor.getString(_cursorIndexOfVideoLink);
            _item.setVideo_link(_tmpVideo_link);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpActive;
            _tmpActive = _cursor.getString(_cursorIndexOfActive);
            _item.setActive(_tmpActive);
            final String _tmpCommentrequired;
            _tmpCommentrequired = _cursor.getString(_cursorIndexOfCommentrequired);
            _item.setCommentrequired(_tmpCommentrequired);
            final String _tmpSiteid;
            _tmpSiteid = _cursor.getString(_cursorIndexOfSiteid);
            _item.setSiteid(_tmpSiteid);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            final String _tmpAgree_terms;
            _tmpAgree_terms = _cursor.getString(_cursorIndexOfAgreeTerms);
            _item.setAgree_terms(_tmpAgree_terms);
            final String _tmpIsCheckedListFilled;
            _tmpIsCheckedListFilled = _cursor.getString(_cursorIndexOfIsCheckedListFilled);
            _item.setIsCheckedListFilled(_tmpIsCheckedListFilled);
            final String _tmpAgreeDateTime;
            _tmpAgreeDateTime = _cursor.getString(_cursorIndexOfAgreeDateTime);
            _item.setAgreeDateTime(_tmpAgreeDateTime);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSections);
            // Reverses the write-side conversion, turning the stored text back into the sections
            // list.
            _item.setSections(CheckListSectionConverter.fromString(_tmp));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The acquired query goes back to Room's pool only when this object is finalized, not after
      // each compute.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reads the whole table once on the calling thread; unlike getLiveData it does not follow later
   * changes.
   */
  @Override
  public List<MdChecklistTemplate> getAll() {
    final String _sql = "SELECT * FROM tbl_checklist_template";
    // Released in finally together with the cursor, so each call acquires and frees its own
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      final List<MdChecklistTemplate> _result = new ArrayList<MdChecklistTemplate>(_cursor.getCount());
      // Each row becomes a new template; the fifteen string fields are copied one to one and
      // sections are decoded by the converter.
      while(_cursor.moveToNext()) {
        final MdChecklistTemplate _item;
        _item = new MdChecklistTemplate();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpChecklistTitle;
        _tmpChecklistTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
        _item.setChecklistTitle(_tmpChecklistTitle);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.setModuleName(_tmpModuleName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpTerms;
        _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
        _item.setTerms(_tmpTerms);
        final String _tmpTerms_text;
        _tmpTerms_text = _cursor.getString(_cursorIndexOfTermsText);
        _item.setTerms_text(_tmpTerms_text);
        final String _tmpVideo_link;
        _tmpVideo_link = _cursor.getString(_cursorIndexOfVideoLink);
        _item.setVideo_link(_tmpVideo_link);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpActive;
        _tmpActive = _cursor.getString(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final String _tmpCommentrequired;
        _tmpCommentrequired = _cursor.getString(_cursorIndexOfCommentrequired);
        _item.setCommentrequired(_tmpCommentrequired);
        final String _tmpSiteid;
        _tmpSiteid = _cursor.getString(_cursorIndexOfSiteid);
        _item.setSiteid(_tmpSiteid);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpAgree_terms;
        _tmpAgree_terms = _cursor.getString(_cursorIndexOfAgreeTerms);
        _item.setAgree_terms(_tmpAgree_terms);
        final String _tmpIsCheckedListFilled;
        _tmpIsCheckedListFilled = _cursor.getString(_cursorIndexOfIsCheckedListFilled);
        _item.setIsCheckedListFilled(_tmpIsCheckedListFilled);
        final String _tmpAgreeDateTime;
        _tmpAgreeDateTime = _cursor.getString(_cursorIndexOfAgreeDateTime);
        _item.setAgreeDateTime(_tmpAgreeDateTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSections);
        _item.setSections(CheckListSectionConverter.fromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the first row whose id matches and returns null when no row does.
   */
  @Override
  public MDStaff findByID(String Id) {
    // Matches with LIKE rather than =, so % and _ inside Id act as wildcards and ASCII letters
    // match regardless of case; LIMIT 1 keeps only the first hit.
    final String _sql = "SELECT * FROM tbl_checklist_template WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null Id is bound as NULL, and LIKE NULL matches no row, so the method then returns null.
    if (Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, Id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final MDStaff _result;
      if(_cursor.moveToFirst()) {
        // Only the id column is read into the result; none of its other fields are set here.
        _result = new MDStaff();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the templates whose type_checklist equals type exactly; the query has no ORDER BY, so
   * row order is whatever SQLite returns.
   */
  @Override
  public List<MdChecklistTemplate> getAllType(String type) {
    final String _sql = "SELECT * FROM tbl_checklist_template where type_checklist = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the test type_checklist = NULL, which is never true, so a null type gives
    // an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // Stays empty when nothing matches; this method never returns null.
      final List<MdChecklistTemplate> _result = new ArrayList<MdChecklistTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MdChecklistTemplate _item;
        _item = new MdChecklistTemplate();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpChecklistTitle;
        _tmpChecklistTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
        _item.setChecklistTitle(_tmpChecklistTitle);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.setModuleName(_tmpModuleName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpTerms;
        _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
        _item.setTerms(_tmpTerms);
        final String _tmpTerms_text;
        _tmpTerms_text = _cursor.getString(_cursorIndexOfTermsText);
        _item.setTerms_text(_tmpTerms_text);
        final String _tmpVideo_link;
        _tmpVideo_link = _cursor.getString(_cursorIndexOfVideoLink);
        _item.setVideo_link(_tmpVideo_link);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpActive;
        _tmpActive = _cursor.getString(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final String _tmpCommentrequired;
        _tmpCommentrequired = _cursor.getString(_cursorIndexOfCommentrequired);
        _item.setCommentrequired(_tmpCommentrequired);
        final String _tmpSiteid;
        _tmpSiteid = _cursor.getString(_cursorIndexOfSiteid);
        _item.setSiteid(_tmpSiteid);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpAgree_terms;
        _tmpAgree_terms = _cursor.getString(_cursorIndexOfAgreeTerms);
        _item.setAgree_terms(_tmpAgree_terms);
        final String _tmpIsCheckedListFilled;
        _tmpIsCheckedListFilled = _cursor.getString(_cursorIndexOfIsCheckedListFilled);
        _item.setIsCheckedListFilled(_tmpIsCheckedListFilled);
        final String _tmpAgreeDateTime;
        _tmpAgreeDateTime = _cursor.getString(_cursorIndexOfAgreeDateTime);
        _item.setAgreeDateTime(_tmpAgreeDateTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSections);
        // Decodes sections the same way as getAll and getLiveData.
        _item.setSections(CheckListSectionConverter.fromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
