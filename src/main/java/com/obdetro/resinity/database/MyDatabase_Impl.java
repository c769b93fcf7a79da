/*
 * Defines the six-table SQLite schema behind MyDatabase and hands out one instance of each DAO per
 * database object. createOpenHelper wraps the table-creation, drop and schema-check steps in a
 * RoomOpenHelper at schema version 6, and the configured SupportSQLiteOpenHelper factory builds
 * the helper that opens the file. On open, the callback stores the live database in mDatabase,
 * starts the InvalidationTracker over the same six tables, and then runs the registered callbacks.
 * clearAllTables empties every table in one transaction and then compacts the file. The five DAO
 * getters share a lazy, double-checked creation pattern on the volatile fields, locking on this.
 */
package com.obdetro.resinity.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obdetro.resinity.database.dao.ChecklistTemplateDao;
import com.obdetro.resinity.database.dao.ChecklistTemplateDao_Impl;
import com.obdetro.resinity.database.dao.ChecklistTypes;
import com.obdetro.resinity.database.dao.ChecklistTypes_Impl;
import com.obdetro.resinity.database.dao.DashboardDao;
import com.obdetro.resinity.database.dao.DashboardDao_Impl;
import com.obdetro.resinity.database.dao.EnhancedChecklistDao;
import com.obdetro.resinity.database.dao.EnhancedChecklistDao_Impl;
import com.obdetro.resinity.database.dao.StaffDao;
import com.obdetro.resinity.database.dao.StaffDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // Each DAO field is volatile so the unlocked null check in its getter sees a fully built DAO
  // once another thread has assigned it inside the synchronized block.
  private volatile DashboardDao _dashboardDao;

  private volatile StaffDao _staffDao;

  private volatile ChecklistTypes _checklistTypes;

  private volatile EnhancedChecklistDao _enhancedChecklistDao;

  private volatile ChecklistTemplateDao _checklistTemplateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the delegate must equal the hash that createAllTables writes into
    // room_master_table; RoomOpenHelper compares the stored value on open, and the second string
    // is accepted as an alternative match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only this table uses an INTEGER AUTOINCREMENT key, so SQLite assigns its ids and never
        // reuses a deleted one. For example, after rows 1 to 3 are deleted, the next insert still
        // gets id 4.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_dashboard_home` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `title` TEXT, `icon` TEXT, `totalChecklist` INTEGER NOT NULL, `completedChecklist` INTEGER NOT NULL, `checklistTypes` TEXT, `checklists` TEXT)");
        // Every other table uses a TEXT primary key declared NOT NULL, so a row with a null id is
        // rejected instead of being stored under a null key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_staff` (`id` TEXT NOT NULL, `name` TEXT, `icon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_checklist_types` (`id` TEXT NOT NULL, `title` TEXT, `type` TEXT, `icon` TEXT, `totalChecklist` INTEGER NOT NULL, `completedChecklist` INTEGER NOT NULL, `checklists` TEXT, PRIMARY KEY(`id`))");
        // The key here is wrid, not id. The trailing sixteen columns from id to sections repeat
        // the column list of the two checklist tables below, and id is an ordinary nullable
        // column, so several rows may share one id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_enhancedChecklist` (`wrid` TEXT NOT NULL, `title` TEXT, `status` TEXT, `property` TEXT, `asset` TEXT, `maintenance_issue` TEXT, `maintenance_type` TEXT, `priority` TEXT, `req_completion_date` TEXT, `requested_by` TEXT, `vulnerable_occupier` TEXT, `active` TEXT, `address_1` TEXT, `address_2` TEXT, `assigned_to` TEXT, `assigned_user` TEXT, `barcode` TEXT, `city` TEXT, `country_id` TEXT, `created` TEXT, `created_by` TEXT, `eventsfor` TEXT, `room_no` TEXT, `image_after` TEXT, `image_before` TEXT, `isDraft` TEXT, `isUpdated` TEXT, `modified` TEXT, `modified_by` TEXT, `open_requestno` TEXT, `permission` TEXT, `postal_code` TEXT, `Expected_Start_Date` TEXT, `Actual_Completion_Date` TEXT, `completion_notes` TEXT, `problem` TEXT, `root_cause` TEXT, `solution` TEXT, `siteid` TEXT, `state` TEXT, `summary_of_issues` TEXT, `work_instructions` TEXT, `allocated_asset` TEXT, `type` TEXT, `checklist` TEXT, `Expected_Completion_Date` TEXT, `recurrence` TEXT, `repeat_every` TEXT, `recurring_ends_on` TEXT, `creation_date` TEXT, `id` TEXT, `checklistTitle` TEXT, `moduleName` TEXT, `type_checklist` TEXT, `terms` TEXT, `terms_text` TEXT, `video_link` TEXT, `description` TEXT, `active_checklist` TEXT, `commentrequired` TEXT, `siteid_checklist` TEXT, `comment` TEXT, `agree_terms` TEXT, `isCheckedListFilled` TEXT, `agreeDateTime` TEXT, `sections` TEXT, PRIMARY KEY(`wrid`))");
        // tbl_checklist_template and checklist have identical column lists and keys, so a row can
        // be copied between them column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_checklist_template` (`id` TEXT NOT NULL, `checklistTitle` TEXT, `moduleName` TEXT, `type_checklist` TEXT, `terms` TEXT, `terms_text` TEXT, `video_link` TEXT, `description` TEXT, `active_checklist` TEXT, `commentrequired` TEXT, `siteid_checklist` TEXT, `comment` TEXT, `agree_terms` TEXT, `isCheckedListFilled` TEXT, `agreeDateTime` TEXT, `sections` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklist` (`id` TEXT NOT NULL, `checklistTitle` TEXT, `moduleName` TEXT, `type_checklist` TEXT, `terms` TEXT, `terms_text` TEXT, `video_link` TEXT, `description` TEXT, `active_checklist` TEXT, `commentrequired` TEXT, `siteid_checklist` TEXT, `comment` TEXT, `agree_terms` TEXT, `isCheckedListFilled` TEXT, `agreeDateTime` TEXT, `sections` TEXT, PRIMARY KEY(`id`))");
        // RoomOpenHelper reads this table to find the stored schema identity, which is why its
        // name has no backticks and it is left out of dropAllTables and the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if table creation
        // runs again on a file that already has it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"25b8b9829849458c6ac93080fc1aa16a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_dashboard_home`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_staff`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_checklist_types`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_enhancedChecklist`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_checklist_template`");
        _db.execSQL("DROP TABLE IF EXISTS `checklist`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // Iterates by index, with the size read once at the start, instead of with an iterator.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Prepares change tracking for the six tables given to createInvalidationTracker on the
        // connection that has just opened.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity passed to each map equals that table's column count: 8 here, then
        // 3, 7, 66, 16 and 16.
        final HashMap<String, TableInfo.Column> _columnsTblDashboardHome = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, declared type, NOT NULL flag and position in the primary
        // key. Position 1 marks the only key column, and 0 marks a column outside the key.
        _columnsTblDashboardHome.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblDashboardHome.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTblDashboardHome.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblDashboardHome.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        // The INTEGER count columns are expected as NOT NULL, matching createAllTables. A
        // migration that adds them without NOT NULL would fail this check.
        _columnsTblDashboardHome.put("totalChecklist", new TableInfo.Column("totalChecklist", "INTEGER", true, 0));
        _columnsTblDashboardHome.put("completedChecklist", new TableInfo.Column("completedChecklist", "INTEGER", true, 0));
        _columnsTblDashboardHome.put("checklistTypes", new TableInfo.Column("checklistTypes", "TEXT", false, 0));
        _columnsTblDashboardHome.put("checklists", new TableInfo.Column("checklists", "TEXT", false, 0));
        // Both expected sets are empty because the schema declares no foreign keys or indices. A
        // migration that adds either to an existing table makes it differ from the expected shape.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblDashboardHome = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblDashboardHome = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblDashboardHome = new TableInfo("tbl_dashboard_home", _columnsTblDashboardHome, _foreignKeysTblDashboardHome, _indicesTblDashboardHome);
        final TableInfo _existingTblDashboardHome = TableInfo.read(_db, "tbl_dashboard_home");
        // TableInfo.equals is the whole test. Any difference in a column's type, nullability or
        // key position, or an extra or missing column, fails it.
        if (! _infoTblDashboardHome.equals(_existingTblDashboardHome)) {
          // The message prints the expected and the found descriptions one after the other, so a
          // failed migration shows the two shapes to compare.
          throw new IllegalStateException("Migration didn't properly handle tbl_dashboard_home(com.obdetro.resinity.model.MDDashboard).\n"
                  + " Expected:\n" + _infoTblDashboardHome + "\n"
                  + " Found:\n" + _existingTblDashboardHome);
        }
        // tbl_staff is expected to hold exactly id, name and icon. Only id is a key, and it is
        // required.
        final HashMap<String, TableInfo.Column> _columnsTblStaff = new HashMap<String, TableInfo.Column>(3);
        _columnsTblStaff.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTblStaff.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTblStaff.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblStaff = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblStaff = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblStaff = new TableInfo("tbl_staff", _columnsTblStaff, _foreignKeysTblStaff, _indicesTblStaff);
        final TableInfo _existingTblStaff = TableInfo.read(_db, "tbl_staff");
        if (! _infoTblStaff.equals(_existingTblStaff)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_staff(com.obdetro.resinity.model.MDStaff).\n"
                  + " Expected:\n" + _infoTblStaff + "\n"
                  + " Found:\n" + _existingTblStaff);
        }
        // This shape repeats tbl_dashboard_home's columns except for checklistTypes, and its id is
        // TEXT with no AUTOINCREMENT, so the two tables are checked separately.
        final HashMap<String, TableInfo.Column> _columnsTblChecklistTypes = new HashMap<String, TableInfo.Column>(7);
        _columnsTblChecklistTypes.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTblChecklistTypes.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblChecklistTypes.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTblChecklistTypes.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsTblChecklistTypes.put("totalChecklist", new TableInfo.Column("totalChecklist", "INTEGER", true, 0));
        _columnsTblChecklistTypes.put("completedChecklist", new TableInfo.Column("completedChecklist", "INTEGER", true, 0));
        _columnsTblChecklistTypes.put("checklists", new TableInfo.Column("checklists", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblChecklistTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblChecklistTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblChecklistTypes = new TableInfo("tbl_checklist_types", _columnsTblChecklistTypes, _foreignKeysTblChecklistTypes, _indicesTblChecklistTypes);
        final TableInfo _existingTblChecklistTypes = TableInfo.read(_db, "tbl_checklist_types");
        if (! _infoTblChecklistTypes.equals(_existingTblChecklistTypes)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_checklist_types(com.obdetro.resinity.model.MDChecklistType).\n"
                  + " Expected:\n" + _infoTblChecklistTypes + "\n"
                  + " Found:\n" + _existingTblChecklistTypes);
        }
        // The largest check: 66 columns, with wrid as the only key column. Every other column,
        // including id, is a nullable TEXT column.
        final HashMap<String, TableInfo.Column> _columnsTblEnhancedChecklist = new HashMap<String, TableInfo.Column>(66);
        _columnsTblEnhancedChecklist.put("wrid", new TableInfo.Column("wrid", "TEXT", true, 1));
        _columnsTblEnhancedChecklist.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("property", new TableInfo.Column("property", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("asset", new TableInfo.Column("asset", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("maintenance_issue", new TableInfo.Column("maintenance_issue", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("maintenance_type", new TableInfo.Column("maintenance_type", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("priority", new TableInfo.Column("priority", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("req_completion_date", new TableInfo.Column("req_completion_date", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("requested_by", new TableInfo.Column("requested_by", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("vulnerable_occupier", new TableInfo.Column("vulnerable_occupier", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("active", new TableInfo.Column("active", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("address_1", new TableInfo.Column("address_1", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("address_2", new TableInfo.Column("address_2", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("assigned_to", new TableInfo.Column("assigned_to", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("assigned_user", new TableInfo.Column("assigned_user", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("country_id", new TableInfo.Column("country_id", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("eventsfor", new TableInfo.Column("eventsfor", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("room_no", new TableInfo.Column("room_no", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("image_after", new TableInfo.Column("image_after", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("image_before", new TableInfo.Column("image_before", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("isDraft", new TableInfo.Column("isDraft", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("isUpdated", new TableInfo.Column("isUpdated", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("modified", new TableInfo.Column("modified", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("open_requestno", new TableInfo.Column("open_requestno", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("permission", new TableInfo.Column("permission", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("Expected_Start_Date", new TableInfo.Column("Expected_Start_Date", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("Actual_Completion_Date", new TableInfo.Column("Actual_Completion_Date", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("completion_notes", new TableInfo.Column("completion_notes", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("problem", new TableInfo.Column("problem", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("root_cause", new TableInfo.Column("root_cause", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("solution", new TableInfo.Column("solution", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("siteid", new TableInfo.Column("siteid", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("summary_of_issues", new TableInfo.Column("summary_of_issues", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("work_instructions", new TableInfo.Column("work_instructions", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("allocated_asset", new TableInfo.Column("allocated_asset", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("checklist", new TableInfo.Column("checklist", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("Expected_Completion_Date", new TableInfo.Column("Expected_Completion_Date", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("recurrence", new TableInfo.Column("recurrence", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("repeat_every", new TableInfo.Column("repeat_every", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("recurring_ends_on", new TableInfo.Column("recurring_ends_on", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0));
        // id is declared with key position 0 here, unlike in the other tables. Turning it into a
        // key column in a migration would make this check fail.
        _columnsTblEnhancedChecklist.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("checklistTitle", new TableInfo.Column("checklistTitle", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("type_checklist", new TableInfo.Column("type_checklist", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("terms", new TableInfo.Column("terms", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("terms_text", new TableInfo.Column("terms_text", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("video_link", new TableInfo.Column("video_link", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("active_checklist", new TableInfo.Column("active_checklist", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("commentrequired", new TableInfo.Column("commentrequired", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("siteid_checklist", new TableInfo.Column("siteid_checklist", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("agree_terms", new TableInfo.Column("agree_terms", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("isCheckedListFilled", new TableInfo.Column("isCheckedListFilled", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("agreeDateTime", new TableInfo.Column("agreeDateTime", "TEXT", false, 0));
        _columnsTblEnhancedChecklist.put("sections", new TableInfo.Column("sections", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEnhancedChecklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblEnhancedChecklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEnhancedChecklist = new TableInfo("tbl_enhancedChecklist", _columnsTblEnhancedChecklist, _foreignKeysTblEnhancedChecklist, _indicesTblEnhancedChecklist);
        final TableInfo _existingTblEnhancedChecklist = TableInfo.read(_db, "tbl_enhancedChecklist");
        if (! _infoTblEnhancedChecklist.equals(_existingTblEnhancedChecklist)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_enhancedChecklist(com.obdetro.resinity.model.MDEnhancedChecklist).\n"
                  + " Expected:\n" + _infoTblEnhancedChecklist + "\n"
                  + " Found:\n" + _existingTblEnhancedChecklist);
        }
        // The column set for tbl_checklist_template matches the trailing sixteen columns of
        // tbl_enhancedChecklist, with id promoted to a required primary key.
        final HashMap<String, TableInfo.Column> _columnsTblChecklistTemplate = new HashMap<String, TableInfo.Column>(16);
        _columnsTblChecklistTemplate.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTblChecklistTemplate.put("checklistTitle", new TableInfo.Column("checklistTitle", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("type_checklist", new TableInfo.Column("type_checklist", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("terms", new TableInfo.Column("terms", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("terms_text", new TableInfo.Column("terms_text", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("video_link", new TableInfo.Column("video_link", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("active_checklist", new TableInfo.Column("active_checklist", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("commentrequired", new TableInfo.Column("commentrequired", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("siteid_checklist", new TableInfo.Column("siteid_checklist", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("agree_terms", new TableInfo.Column("agree_terms", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("isCheckedListFilled", new TableInfo.Column("isCheckedListFilled", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("agreeDateTime", new TableInfo.Column("agreeDateTime", "TEXT", false, 0));
        _columnsTblChecklistTemplate.put("sections", new TableInfo.Column("sections", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblChecklistTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblChecklistTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblChecklistTemplate = new TableInfo("tbl_checklist_template", _columnsTblChecklistTemplate, _foreignKeysTblChecklistTemplate, _indicesTblChecklistTemplate);
        final TableInfo _existingTblChecklistTemplate = TableInfo.read(_db, "tbl_checklist_template");
        if (! _infoTblChecklistTemplate.equals(_existingTblChecklistTemplate)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_checklist_template(com.obdetro.resinity.model.MdChecklistTemplate).\n"
                  + " Expected:\n" + _infoTblChecklistTemplate + "\n"
                  + " Found:\n" + _existingTblChecklistTemplate);
        }
        // The checklist table is checked against the same sixteen-column shape as
        // tbl_checklist_template. A change made to only one of the two tables makes that table's
        // check fail.
        final HashMap<String, TableInfo.Column> _columnsChecklist = new HashMap<String, TableInfo.Column>(16);
        _columnsChecklist.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChecklist.put("checklistTitle", new TableInfo.Column("checklistTitle", "TEXT", false, 0));
        _columnsChecklist.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0));
        _columnsChecklist.put("type_checklist", new TableInfo.Column("type_checklist", "TEXT", false, 0));
        _columnsChecklist.put("terms", new TableInfo.Column("terms", "TEXT", false, 0));
        _columnsChecklist.put("terms_text", new TableInfo.Column("terms_text", "TEXT", false, 0));
        _columnsChecklist.put("video_link", new TableInfo.Column("video_link", "TEXT", false, 0));
        _columnsChecklist.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChecklist.put("active_checklist", new TableInfo.Column("active_checklist", "TEXT", false, 0));
        _columnsChecklist.put("commentrequired", new TableInfo.Column("commentrequired", "TEXT", false, 0));
        _columnsChecklist.put("siteid_checklist", new TableInfo.Column("siteid_checklist", "TEXT", false, 0));
        _columnsChecklist.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsChecklist.put("agree_terms", new TableInfo.Column("agree_terms", "TEXT", false, 0));
        _columnsChecklist.put("isCheckedListFilled", new TableInfo.Column("isCheckedListFilled", "TEXT", false, 0));
        _columnsChecklist.put("agreeDateTime", new TableInfo.Column("agreeDateTime", "TEXT", false, 0));
        _columnsChecklist.put("sections", new TableInfo.Column("sections", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChecklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChecklist = new TableInfo("checklist", _columnsChecklist, _foreignKeysChecklist, _indicesChecklist);
        final TableInfo _existingChecklist = TableInfo.read(_db, "checklist");
        if (! _infoChecklist.equals(_existingChecklist)) {
          throw new IllegalStateException("Migration didn't properly handle checklist(com.obdetro.resinity.model.Checklist.MDCheckList).\n"
                  + " Expected:\n" + _infoChecklist + "\n"
                  + " Found:\n" + _existingChecklist);
        }
      }
    }, "25b8b9829849458c6ac93080fc1aa16a", "6485a68a5e74956822511f498e43dd26");
    // The helper configuration carries only the context, the database name from the configuration
    // and the RoomOpenHelper callback. A null name gives SupportSQLiteOpenHelper an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the DatabaseConfiguration, so the SQLite implementation used depends
    // on how the database was built. This method only supplies the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "tbl_dashboard_home","tbl_staff","tbl_checklist_types","tbl_enhancedChecklist","tbl_checklist_template","checklist");
  }

  @Override
  public void clearAllTables() {
    // The call fails when made on the main thread, so callers must run it on a worker thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction. If any statement throws before
      // setTransactionSuccessful, endTransaction rolls all of them back and no table is left half
      // cleared.
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counter kept in sqlite_sequence, so new
      // tbl_dashboard_home rows keep numbering after the highest id ever used.
      _db.execSQL("DELETE FROM `tbl_dashboard_home`");
      _db.execSQL("DELETE FROM `tbl_staff`");
      _db.execSQL("DELETE FROM `tbl_checklist_types`");
      _db.execSQL("DELETE FROM `tbl_enhancedChecklist`");
      _db.execSQL("DELETE FROM `tbl_checklist_template`");
      _db.execSQL("DELETE FROM `checklist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies the write-ahead log into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had already
      // opened an outer transaction that is still active after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DashboardDao dashboardDao() {
    if (_dashboardDao != null) {
      return _dashboardDao;
    } else {
      synchronized(this) {
        // The second null check is needed because another thread may have created the DAO between
        // the unlocked check and acquiring the lock.
        if(_dashboardDao == null) {
          _dashboardDao = new DashboardDao_Impl(this);
        }
        return _dashboardDao;
      }
    }
  }

  @Override
  public StaffDao staffDao() {
    if (_staffDao != null) {
      return _staffDao;
    } else {
      synchronized(this) {
        if(_staffDao == null) {
          _staffDao = new StaffDao_Impl(this);
        }
        return _staffDao;
      }
    }
  }

  @Override
  public ChecklistTypes checklistTypes() {
    if (_checklistTypes != null) {
      return _checklistTypes;
    } else {
      synchronized(this) {
        if(_checklistTypes == null) {
          _checklistTypes = new ChecklistTypes_Impl(this);
        }
        return _checklistTypes;
      }
    }
  }

  @Override
  public EnhancedChecklistDao enhancedChecklistDao() {
    if (_enhancedChecklistDao != null) {
      return _enhancedChecklistDao;
    } else {
      synchronized(this) {
        if(_enhancedChecklistDao == null) {
          _enhancedChecklistDao = new EnhancedChecklistDao_Impl(this);
        }
        return _enhancedChecklistDao;
      }
    }
  }

  @Override
  public ChecklistTemplateDao checklistTemplateDaos() {
    if (_checklistTemplateDao != null) {
      return _checklistTemplateDao;
    } else {
      synchronized(this) {
        if(_checklistTemplateDao == null) {
          _checklistTemplateDao = new ChecklistTemplateDao_Impl(this);
        }
        return _checklistTemplateDao;
      }
    }
  }
}
