/*
 * Stores MDEnhancedChecklist objects in the SQLite table tbl_enhancedChecklist through Room and
 * reads them back as model objects. Writes go through three statement holders built once in the
 * constructor: an insert-or-replace adapter, an update adapter keyed on wrid, and a shared
 * delete-all statement, and each write runs inside its own database transaction. Each object is
 * bound as 66 text-or-NULL values: 50 for its own fields and 16 for the flattened nested
 * MDCheckList, whose section list CheckListSectionConverter turns into one string. The query
 * methods each run one SELECT *, look up column positions by name, and rebuild the objects,
 * leaving the nested checklist null when all 16 of its columns are null. getLiveData wraps getAll
 * and reruns it whenever the table is invalidated.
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
import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room implementation of {@link EnhancedChecklistDao}. The constructor sets up the insert,
 * update and delete-all statements used for enhanced checklists.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnhancedChecklistDao_Impl implements EnhancedChecklistDao {
  // Database handle used by every method: transactions are opened on it, every query runs through
  // it, and the three statement holders below are bound to it as well.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert call. It holds the INSERT OR REPLACE
  // text and the bind logic that maps one MDEnhancedChecklist onto the statement's 66
  // placeholders.
  private final EntityInsertionAdapter __insertionAdapterOfMDEnhancedChecklist;

  // Used only by update(). Its statement rewrites all 66 columns of the row whose wrid matches, so
  // an update after changing one field still writes every column from the object's current values,
  // nulls included.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMDEnhancedChecklist;

  // Shared statement for deleteAll(). acquire() hands out the compiled statement, and release()
  // must follow so that a later call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only stores the database handle and creates the three statement holders. The SQL text is
  // supplied through their createQuery() methods, so no statement is compiled here; compilation
  // happens when a holder first needs its statement.
  public EnhancedChecklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE resolves a key clash by deleting the old row and writing the new one.
    // Inserting two objects with the same wrid (the key the update statement matches on) therefore
    // leaves one row holding the second object's values, without raising an error.
    this.__insertionAdapterOfMDEnhancedChecklist = new EntityInsertionAdapter<MDEnhancedChecklist>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the bind indices: wrid is 1, creation_date is 50,
        // and the nested checklist runs from id at 51 to sections at 66, with exactly 66
        // placeholders. Adding or moving a column means changing this string and the bind indices
        // together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `tbl_enhancedChecklist`(`wrid`,`title`,`status`,`property`,`asset`,`maintenance_issue`,`maintenance_type`,`priority`,`req_completion_date`,`requested_by`,`vulnerable_occupier`,`active`,`address_1`,`address_2`,`assigned_to`,`assigned_user`,`barcode`,`city`,`country_id`,`created`,`created_by`,`eventsfor`,`room_no`,`image_after`,`image_before`,`isDraft`,`isUpdated`,`modified`,`modified_by`,`open_requestno`,`permission`,`postal_code`,`Expected_Start_Date`,`Actual_Completion_Date`,`completion_notes`,`problem`,`root_cause`,`solution`,`siteid`,`state`,`summary_of_issues`,`work_instructions`,`allocated_asset`,`type`,`checklist`,`Expected_Completion_Date`,`recurrence`,`repeat_every`,`recurring_ends_on`,`creation_date`,`id`,`checklistTitle`,`moduleName`,`type_checklist`,`terms`,`terms_text`,`video_link`,`description`,`active_checklist`,`commentrequired`,`siteid_checklist`,`comment`,`agree_terms`,`isCheckedListFilled`,`agreeDateTime`,`sections`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds every one of the 66 slots on each call, as text when the getter returns a value and
      // as SQL NULL when it returns null. No slot is skipped, so a null field writes NULL and does
      // not keep any earlier value.
      @Override
      public void bind(SupportSQLiteStatement stmt, MDEnhancedChecklist value) {
        // Index 1 is wrid, the same value the update statement matches on at index 67, and the
        // column findByID searches.
        if (value.getWrid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWrid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // status at index 3 is the column that getAllChecklist and getAllComplete compare with the
        // fixed literals 'Open' and 'Completed'. A row whose status is neither literal appears in
        // neither list but is still returned by getAll and getStatusChecklist.
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getProperty() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProperty());
        }
        if (value.getAsset() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAsset());
        }
        if (value.getMaintenance_issue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMaintenance_issue());
        }
        if (value.getMaintenance_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMaintenance_type());
        }
        // priority at index 8 is the value getPrioritysChecklist compares with = against its first
        // argument.
        if (value.getPriority() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPriority());
        }
        if (value.getReq_completion_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReq_completion_date());
        }
        if (value.getRequested_by() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRequested_by());
        }
        if (value.getVulnerable_occupier() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVulnerable_occupier());
        }
        // active at index 12 belongs to the outer object. The nested checklist's own active value
        // goes to the separate column active_checklist at index 59, so the two never overwrite
        // each other.
        if (value.getActive() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActive());
        }
        if (value.getAddress_1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddress_1());
        }
        if (value.getAddress_2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddress_2());
        }
        if (value.getAssigned_to() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAssigned_to());
        }
        if (value.getAssigned_user() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAssigned_user());
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBarcode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCountry_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCountry_id());
        }
        // Dates such as created are bound as plain strings with no parsing or formatting. Whatever
        // text the object holds is stored and read back unchanged.
        if (value.getCreated() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreated());
        }
        if (value.getCreated_by() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreated_by());
        }
        if (value.getEventsfor() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEventsfor());
        }
        if (value.getRoom_no() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRoom_no());
        }
        if (value.getImage_after() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getImage_after());
        }
        if (value.getImage_before() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getImage_before());
        }
        // isDraft at index 26 is stored as text like every other field. None of the queries here
        // filter on it.
        if (value.getIsDraft() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getIsDraft());
        }
        // isUpdated at index 27 drives getUNSyncChecklist, which returns only rows where this
        // column equals the string '1'. Setting the field to '1' before insert puts the row in
        // that list; null or any other value keeps it out.
        if (value.getIsUpdated() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getIsUpdated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getModified());
        }
        if (value.getModified_by() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getModified_by());
        }
        if (value.getOpen_requestno() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOpen_requestno());
        }
        if (value.getPermission() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPermission());
        }
        if (value.getPostal_code() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPostal_code());
        }
        if (value.getExpected_Start_Date() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getExpected_Start_Date());
        }
        if (value.getActual_Completion_Date() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getActual_Completion_Date());
        }
        if (value.getCompletion_notes() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCompletion_notes());
        }
        if (value.getProblem() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getProblem());
        }
        if (value.getRoot_cause() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getRoot_cause());
        }
        if (value.getSolution() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSolution());
        }
        // siteid at index 39 is the outer object's site value. The nested checklist's siteid is
        // written separately to siteid_checklist at index 61.
        if (value.getSiteid() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getSiteid());
        }
        if (value.getState() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getState());
        }
        if (value.getSummary_of_issues() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSummary_of_issues());
        }
        if (value.getWork_instructions() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getWork_instructions());
        }
        if (value.getAllocated_asset() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAllocated_asset());
        }
        // type at index 44 is the column that most of the queries filter on, either alone or
        // together with status, priority or repeat_every. A row with a null type is returned by
        // none of the type-filtered queries.
        if (value.getType() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getType());
        }
        // checklist at index 45 is a plain string field of the outer object. It is stored
        // independently of the nested checklist object that fills columns 51 to 66.
        if (value.getChecklist() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getChecklist());
        }
        if (value.getExpected_Completion_Date() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getExpected_Completion_Date());
        }
        if (value.getRecurrence() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getRecurrence());
        }
        // repeat_every at index 48 is the value getRecurrentChecklist compares with its first
        // argument.
        if (value.getRepeat_every() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getRepeat_every());
        }
        if (value.getRecurring_ends_on() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getRecurring_ends_on());
        }
        // creation_date at index 50 is the last outer column. Bind indices after this point belong
        // to the nested checklist.
        if (value.getCreation_date() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getCreation_date());
        }
        // The nested checklist is read once and flattened into columns 51 to 66 of the same row;
        // no separate table or foreign key is involved.
        final MDCheckList _tmpChecklistObject = value.getChecklistObject();
        // With a nested object present, each of its 16 fields is bound one by one. The else branch
        // below covers a missing nested object.
        if (_tmpChecklistObject != null) {
          // The nested id goes to the column id at index 51, which is separate from the outer key
          // wrid at index 1.
          if (_tmpChecklistObject.getId() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpChecklistObject.getId());
          }
          if (_tmpChecklistObject.getChecklistTitle() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpChecklistObject.getChecklistTitle());
          }
          if (_tmpChecklistObject.getModuleName() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpChecklistObject.getModuleName());
          }
          // The nested type is written to type_checklist at index 54. The name differs from the
          // outer type column at 44, so the two values stay apart.
          if (_tmpChecklistObject.getType() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpChecklistObject.getType());
          }
          if (_tmpChecklistObject.getTerms() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpChecklistObject.getTerms());
          }
          if (_tmpChecklistObject.getTerms_text() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpChecklistObject.getTerms_text());
          }
          if (_tmpChecklistObject.getVideo_link() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpChecklistObject.getVideo_link());
          }
          if (_tmpChecklistObject.getDescription() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpChecklistObject.getDescription());
          }
          // The nested active value is written to active_checklist at index 59.
          if (_tmpChecklistObject.getActive() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpChecklistObject.getActive());
          }
          if (_tmpChecklistObject.getCommentrequired() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpChecklistObject.getCommentrequired());
          }
          // The nested siteid is written to siteid_checklist at index 61.
          if (_tmpChecklistObject.getSiteid() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpChecklistObject.getSiteid());
          }
          if (_tmpChecklistObject.getComment() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpChecklistObject.getComment());
          }
          if (_tmpChecklistObject.getAgree_terms() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpChecklistObject.getAgree_terms());
          }
          if (_tmpChecklistObject.getIsCheckedListFilled() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpChecklistObject.getIsCheckedListFilled());
          }
          if (_tmpChecklistObject.getAgreeDateTime() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpChecklistObject.getAgreeDateTime());
          }
          // The section list has no single column type, so it is stored as the string returned by
          // CheckListSectionConverter.fromArrayList. The read methods hand that stored string to
          // CheckListSectionConverter.fromString to rebuild the list.
          final String _tmp = CheckListSectionConverter.fromArrayList(_tmpChecklistObject.getSections());
          // A null string from the converter is bound as SQL NULL at index 66.
          if (_tmp == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmp);
          }
        } else {
          // With no nested checklist, all 16 nested slots get NULL, which the read methods turn
          // back into a null checklist. A non-null checklist whose 15 string fields are null and
          // whose sections convert to null is stored the same way, so it also reads back as null
          // rather than as an empty object.
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
        }
      }
    };
    // UPDATE OR REPLACE rewrites the row whose wrid matches. If the new values clash with another
    // row on a unique constraint, that other row is deleted and the update goes ahead instead of
    // failing. When no row has the wrid, nothing is written and no row is created.
    this.__updateAdapterOfMDEnhancedChecklist = new EntityDeletionOrUpdateAdapter<MDEnhancedChecklist>(__db) {
      @Override
      public String createQuery() {
        // There are 67 placeholders: the 66 SET values, in the same order as the insert's columns,
        // then the WHERE value at 67. Both index 1 and index 67 take getWrid(), so the SET writes
        // back the same wrid it matched and cannot move the row to a new key.
        return "UPDATE OR REPLACE `tbl_enhancedChecklist` SET `wrid` = ?,`title` = ?,`status` = ?,`property` = ?,`asset` = ?,`maintenance_issue` = ?,`maintenance_type` = ?,`priority` = ?,`req_completion_date` = ?,`requested_by` = ?,`vulnerable_occupier` = ?,`active` = ?,`address_1` = ?,`address_2` = ?,`assigned_to` = ?,`assigned_user` = ?,`barcode` = ?,`city` = ?,`country_id` = ?,`created` = ?,`created_by` = ?,`eventsfor` = ?,`room_no` = ?,`image_after` = ?,`image_before` = ?,`isDraft` = ?,`isUpdated` = ?,`modified` = ?,`modified_by` = ?,`open_requestno` = ?,`permission` = ?,`postal_code` = ?,`Expected_Start_Date` = ?,`Actual_Completion_Date` = ?,`completion_notes` = ?,`problem` = ?,`root_cause` = ?,`solution` = ?,`siteid` = ?,`state` = ?,`summary_of_issues` = ?,`work_instructions` = ?,`allocated_asset` = ?,`type` = ?,`checklist` = ?,`Expected_Completion_Date` = ?,`recurrence` = ?,`repeat_every` = ?,`recurring_ends_on` = ?,`creation_date` = ?,`id` = ?,`checklistTitle` = ?,`moduleName` = ?,`type_checklist` = ?,`terms` = ?,`terms_text` = ?,`video_link` = ?,`description` = ?,`active_checklist` = ?,`commentrequired` = ?,`siteid_checklist` = ?,`comment` = ?,`agree_terms` = ?,`isCheckedListFilled` = ?,`agreeDateTime` = ?,`sections` = ? WHERE `wrid` = ?";
      }

      // Indices 1 to 66 are bound exactly as in the insert adapter, and only index 67 is extra. A
      // change to one bind method has to be copied into the other, or inserted and updated rows
      // will disagree column by column.
      @Override
      public void bind(SupportSQLiteStatement stmt, MDEnhancedChecklist value) {
        if (value.getWrid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWrid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getProperty() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProperty());
        }
        if (value.getAsset() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAsset());
        }
        if (value.getMaintenance_issue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMaintenance_issue());
        }
        if (value.getMaintenance_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMaintenance_type());
        }
        // priority is rewritten on every update, so an update with a null priority clears it and
        // the row drops out of getPrioritysChecklist results.
        if (value.getPriority() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPriority());
        }
        if (value.getReq_completion_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReq_completion_date());
        }
        if (value.getRequested_by() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRequested_by());
        }
        if (value.getVulnerable_occupier() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVulnerable_occupier());
        }
        if (value.getActive() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActive());
        }
        if (value.getAddress_1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddress_1());
        }
        if (value.getAddress_2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddress_2());
        }
        if (value.getAssigned_to() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAssigned_to());
        }
        if (value.getAssigned_user() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAssigned_user());
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBarcode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCountry_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCountry_id());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreated());
        }
        if (value.getCreated_by() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreated_by());
        }
        if (value.getEventsfor() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEventsfor());
        }
        if (value.getRoom_no() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRoom_no());
        }
        if (value.getImage_after() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getImage_after());
        }
        if (value.getImage_before() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getImage_before());
        }
        if (value.getIsDraft() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getIsDraft());
        }
        // Because isUpdated is rewritten on every update, the value on the object passed in
        // decides whether getUNSyncChecklist returns the row afterwards. Updating with '1' keeps
        // it in that list, and updating with anything else removes it.
        if (value.getIsUpdated() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getIsUpdated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getModified());
        }
        if (value.getModified_by() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getModified_by());
        }
        if (value.getOpen_requestno() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOpen_requestno());
        }
        if (value.getPermission() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPermission());
        }
        if (value.getPostal_code() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPostal_code());
        }
        if (value.getExpected_Start_Date() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getExpected_Start_Date());
        }
        if (value.getActual_Completion_Date() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getActual_Completion_Date());
        }
        if (value.getCompletion_notes() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCompletion_notes());
        }
        if (value.getProblem() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getProblem());
        }
        if (value.getRoot_cause() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getRoot_cause());
        }
        if (value.getSolution() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSolution());
        }
        if (value.getSiteid() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getSiteid());
        }
        if (value.getState() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getState());
        }
        if (value.getSummary_of_issues() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSummary_of_issues());
        }
        if (value.getWork_instructions() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getWork_instructions());
        }
        if (value.getAllocated_asset() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getAllocated_asset());
        }
        if (value.getType() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getType());
        }
        // The plain checklist string is overwritten from the object like every other column; it is
        // not merged with the stored value.
        if (value.getChecklist() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getChecklist());
        }
        if (value.getExpected_Completion_Date() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getExpected_Completion_Date());
        }
        if (value.getRecurrence() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getRecurrence());
        }
        if (value.getRepeat_every() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getRepeat_every());
        }
        if (value.getRecurring_ends_on() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getRecurring_ends_on());
        }
        if (value.getCreation_date() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getCreation_date());
        }
        // The nested checklist is flattened into indices 51 to 66 exactly as for insert.
        final MDCheckList _tmpChecklistObject = value.getChecklistObject();
        // When the nested object is present, all 16 of its slots are bound from its fields, so
        // stale nested values in the row are replaced as well.
        if (_tmpChecklistObject != null) {
          if (_tmpChecklistObject.getId() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpChecklistObject.getId());
          }
          if (_tmpChecklistObject.getChecklistTitle() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpChecklistObject.getChecklistTitle());
          }
          if (_tmpChecklistObject.getModuleName() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpChecklistObject.getModuleName());
          }
          if (_tmpChecklistObject.getType() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpChecklistObject.getType());
          }
          if (_tmpChecklistObject.getTerms() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpChecklistObject.getTerms());
          }
          if (_tmpChecklistObject.getTerms_text() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpChecklistObject.getTerms_text());
          }
          if (_tmpChecklistObject.getVideo_link() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpChecklistObject.getVideo_link());
          }
          if (_tmpChecklistObject.getDescription() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpChecklistObject.getDescription());
          }
          if (_tmpChecklistObject.getActive() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpChecklistObject.getActive());
          }
          if (_tmpChecklistObject.getCommentrequired() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpChecklistObject.getCommentrequired());
          }
          if (_tmpChecklistObject.getSiteid() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpChecklistObject.getSiteid());
          }
          if (_tmpChecklistObject.getComment() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpChecklistObject.getComment());
          }
          if (_tmpChecklistObject.getAgree_terms() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpChecklistObject.getAgree_terms());
          }
          if (_tmpChecklistObject.getIsCheckedListFilled() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpChecklistObject.getIsCheckedListFilled());
          }
          if (_tmpChecklistObject.getAgreeDateTime() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpChecklistObject.getAgreeDateTime());
          }
          // sections is re-serialised on every update, even when the list itself is unchanged.
          final String _tmp = CheckListSectionConverter.fromArrayList(_tmpChecklistObject.getSections());
          if (_tmp == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmp);
          }
        } else {
          // Updating with a null nested checklist clears all 16 nested columns to NULL; the
          // checklist stored in the row is not kept.
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
        }
        // Index 67 is the WHERE value. With a null wrid the clause becomes wrid = NULL, which SQL
        // never treats as true, so no row changes.
        if (value.getWrid() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getWrid());
        }
      }
    };
    // Holds a fixed DELETE with no parameters and no WHERE clause, so running it removes every row
    // of tbl_enhancedChecklist.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_enhancedChecklist";
        return _query;
      }
    };
  }

  // Inserts or replaces one row inside its own transaction.
  @Override
  public void insert(MDEnhancedChecklist checklist) {
    // The transaction opens before the adapter runs. setTransactionSuccessful is reached only if
    // insert returns normally, so an exception skips it and endTransaction in finally rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMDEnhancedChecklist.insert(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction. If, say, the third of five items throws, the first
  // two are rolled back as well and nothing is kept. An empty list opens and commits an empty
  // transaction.
  @Override
  public void insert(List<MDEnhancedChecklist> checklists) {
    __db.beginTransaction();
    try {
      // The adapter writes the items in list order through the same statement. Two items with the
      // same wrid end as one row holding the later item's values.
      __insertionAdapterOfMDEnhancedChecklist.insert(checklists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row that has the same wrid as the given object. The number of changed rows
  // returned by handle() is dropped, so a caller cannot tell whether any row matched.
  @Override
  public void update(MDEnhancedChecklist checklist) {
    __db.beginTransaction();
    try {
      // handle() binds the object through the update adapter and runs the statement once. A wrid
      // that is not in the table changes nothing and raises no error.
      __updateAdapterOfMDEnhancedChecklist.handle(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of the table inside a transaction.
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction opens and released in finally only after
    // endTransaction. This keeps the shared statement from being handed to another caller while
    // this call is still using it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, and the value is ignored here.
      // Running it on an empty table succeeds and removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released even when the delete throws, so the next deleteAll can acquire
      // it again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The rows of getAll(type), recomputed whenever tbl_enhancedChecklist changes.
   */
  @Override
  public LiveData<List<MDEnhancedChecklist>> getLiveData(final String type) {
    // compute() runs on the database's query executor, not on the calling thread. The type
    // argument is captured once, so this LiveData always reruns getAll with the same type.
    return new ComputableLiveData<List<MDEnhancedChecklist>>(__db.getQueryExecutor()) {
      // Kept in a field so the observer stays reachable for as long as this ComputableLiveData is;
      // the tracker holds it only weakly.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MDEnhancedChecklist> compute() {
        // The observer is created on the first compute only. Later recomputes reuse it, so one
        // LiveData registers exactly one observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tbl_enhancedChecklist") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to tbl_enhancedChecklist, including inserts, updates and deleteAll from
              // this class, marks the data stale. invalidate() then has compute() run again on the
              // executor, which reruns the full query.
              invalidate();
            }
          };
          // A weak registration does not keep the observer alive by itself; the _observer field
          // above does that.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute builds a fresh list through the same query a direct getAll call uses, so
        // observers receive a new list object after every table change.
        return getAll(type);
      }
    }.getLiveData();
  }

  // Returns the first row whose wrid matches value, or null when none does. A null value is bound
  // as NULL, and LIKE NULL is never true, so the result is then null.
  @Override
  public MDEnhancedChecklist findByID(String value) {
    // LIKE treats % and _ in the argument as wildcards and compares ASCII letters without regard
    // to case. LIMIT 1 keeps only the first matching row, and no ORDER BY decides which one that
    // is.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist WHERE wrid LIKE ? LIMIT 1";
    // Takes a pooled query object sized for one argument. release() in finally hands it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    // The cursor is opened outside any explicit transaction. It is closed in finally even if
    // mapping a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. SELECT * returns the
      // table's own column order, so reading by name keeps this code correct whatever that order
      // is. A missing column throws IllegalArgumentException here, before any object is built.
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      // The columns from id to sections belong to the nested checklist. The three names it shares
      // with the outer object are stored as type_checklist, active_checklist and siteid_checklist,
      // which is why their index variables carry a _1 suffix.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid_1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      final MDEnhancedChecklist _result;
      // moveToFirst fails on an empty result, so no match gives null rather than an object with
      // all fields null.
      if(_cursor.moveToFirst()) {
        final MDCheckList _tmpChecklistObject;
        final boolean _tmp;
        // The test short-circuits at the first non-null column. Example: a row where only
        // agreeDateTime is set still gives a nested checklist, with its other 15 fields null.
        _tmp = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections);
        if (_tmp) {
          _tmpChecklistObject = null;
        } else {
          // getString returns null for a NULL column, so nested fields missing from the row stay
          // null in the object.
          _tmpChecklistObject = new MDCheckList();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _tmpChecklistObject.setId(_tmpId);
          final String _tmpChecklistTitle;
          _tmpChecklistTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
          _tmpChecklistObject.setChecklistTitle(_tmpChecklistTitle);
          final String _tmpModuleName;
          _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
          _tmpChecklistObject.setModuleName(_tmpModuleName);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType_1);
          _tmpChecklistObject.setType(_tmpType);
          final String _tmpTerms;
          _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
          _tmpChecklistObject.setTerms(_tmpTerms);
          final String _tmpTermsText;
          _tmpTermsText = _cursor.getString(_cursorIndexOfTermsText);
          _tmpChecklistObject.setTerms_text(_tmpTermsText);
          final String _tmpVideoLink;
          _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
          _tmpChecklistObject.setVideo_link(_tmpVideoLink);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          _tmpChecklistObject.setDescription(_tmpDescription);
          final String _tmpActive;
          // _tmpActive reads active_checklist for the nested object. The outer active column is
          // read later into _tmpActive_1, so the suffixes run opposite to the index variable
          // names.
          _tmpActive = _cursor.getString(_cursorIndexOfActive_1);
          _tmpChecklistObject.setActive(_tmpActive);
          final String _tmpCommentrequired;
          _tmpCommentrequired = _cursor.getString(_cursorIndexOfCommentrequired);
          _tmpChecklistObject.setCommentrequired(_tmpCommentrequired);
          final String _tmpSiteid;
          _tmpSiteid = _cursor.getString(_cursorIndexOfSiteid_1);
          _tmpChecklistObject.setSiteid(_tmpSiteid);
          final String _tmpComment;
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
          _tmpChecklistObject.setComment(_tmpComment);
          final String _tmpAgree_terms;
          _tmpAgree_terms = _cursor.getString(_cursorIndexOfAgreeTerms);
          _tmpChecklistObject.setAgree_terms(_tmpAgree_terms);
          final String _tmpIsCheckedListFilled;
          _tmpIsCheckedListFilled = _cursor.getString(_cursorIndexOfIsCheckedListFilled);
          _tmpChecklistObject.setIsCheckedListFilled(_tmpIsCheckedListFilled);
          final String _tmpAgreeDateTime;
          _tmpAgreeDateTime = _cursor.getString(_cursorIndexOfAgreeDateTime);
          _tmpChecklistObject.setAgreeDateTime(_tmpAgreeDateTime);
          final String _tmp_1;
          // The stored sections string, possibly null, is passed to
          // CheckListSectionConverter.fromString, and whatever it returns becomes the nested
          // section list.
          _tmp_1 = _cursor.getString(_cursorIndexOfSections);
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_tmp_1));
        }
        // The outer object is filled after the nested one is built. The order has no effect, since
        // every value comes from the same current row.
        _result = new MDEnhancedChecklist();
        final String _tmpWrid;
        _tmpWrid = _cursor.getString(_cursorIndexOfWrid);
        _result.setWrid(_tmpWrid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpProperty;
        _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
        _result.setProperty(_tmpProperty);
        final String _tmpAsset;
        _tmpAsset = _cursor.getString(_cursorIndexOfAsset);
        _result.setAsset(_tmpAsset);
        final String _tmpMaintenance_issue;
        _tmpMaintenance_issue = _cursor.getString(_cursorIndexOfMaintenanceIssue);
        _result.setMaintenance_issue(_tmpMaintenance_issue);
        final String _tmpMaintenance_type;
        _tmpMaintenance_type = _cursor.getString(_cursorIndexOfMaintenanceType);
        _result.setMaintenance_type(_tmpMaintenance_type);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        final String _tmpReq_completion_date;
        _tmpReq_completion_date = _cursor.getString(_cursorIndexOfReqCompletionDate);
        _result.setReq_completion_date(_tmpReq_completion_date);
        final String _tmpRequested_by;
        _tmpRequested_by = _cursor.getString(_cursorIndexOfRequestedBy);
        _result.setRequested_by(_tmpRequested_by);
        final String _tmpVulnerable_occupier;
        _tmpVulnerable_occupier = _cursor.getString(_cursorIndexOfVulnerableOccupier);
        _result.setVulnerable_occupier(_tmpVulnerable_occupier);
        final String _tmpActive_1;
        // Despite its suffix, _tmpActive_1 holds the outer active column, read through
        // _cursorIndexOfActive.
        _tmpActive_1 = _cursor.getString(_cursorIndexOfActive);
        _result.setActive(_tmpActive_1);
        final String _tmpAddress_1;
        _tmpAddress_1 = _cursor.getString(_cursorIndexOfAddress1);
        _result.setAddress_1(_tmpAddress_1);
        final String _tmpAddress_2;
        _tmpAddress_2 = _cursor.getString(_cursorIndexOfAddress2);
        _result.setAddress_2(_tmpAddress_2);
        final String _tmpAssigned_to;
        _tmpAssigned_to = _cursor.getString(_cursorIndexOfAssignedTo);
        _result.setAssigned_to(_tmpAssigned_to);
        final String _tmpAssigned_user;
        _tmpAssigned_user = _cursor.getString(_cursorIndexOfAssignedUser);
        _result.setAssigned_user(_tmpAssigned_user);
        final String _tmpBarcode;
        _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
        _result.setBarcode(_tmpBarcode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpCountry_id;
        _tmpCountry_id = _cursor.getString(_cursorIndexOfCountryId);
        _result.setCountry_id(_tmpCountry_id);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpCreated_by;
        _tmpCreated_by = _cursor.getString(_cursorIndexOfCreatedBy);
        _result.setCreated_by(_tmpCreated_by);
        final String _tmpEventsfor;
        _tmpEventsfor = _cursor.getString(_cursorIndexOfEventsfor);
        _result.setEventsfor(_tmpEventsfor);
        final String _tmpRoom_no;
        _tmpRoom_no = _cursor.getString(_cursorIndexOfRoomNo);
        _result.setRoom_no(_tmpRoom_no);
        final String _tmpImage_after;
        _tmpImage_after = _cursor.getString(_cursorIndexOfImageAfter);
        _result.setImage_after(_tmpImage_after);
        final String _tmpImage_before;
        _tmpImage_before = _cursor.getString(_cursorIndexOfImageBefore);
        _result.setImage_before(_tmpImage_before);
        final String _tmpIsDraft;
        _tmpIsDraft = _cursor.getString(_cursorIndexOfIsDraft);
        _result.setIsDraft(_tmpIsDraft);
        final String _tmpIsUpdated;
        _tmpIsUpdated = _cursor.getString(_cursorIndexOfIsUpdated);
        _result.setIsUpdated(_tmpIsUpdated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result.setModified(_tmpModified);
        final String _tmpModified_by;
        _tmpModified_by = _cursor.getString(_cursorIndexOfModifiedBy);
        _result.setModified_by(_tmpModified_by);
        final String _tmpOpen_requestno;
        _tmpOpen_requestno = _cursor.getString(_cursorIndexOfOpenRequestno);
        _result.setOpen_requestno(_tmpOpen_requestno);
        final String _tmpPermission;
        _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        _result.setPermission(_tmpPermission);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        _result.setPostal_code(_tmpPostal_code);
        final String _tmpExpected_Start_Date;
        _tmpExpected_Start_Date = _cursor.getString(_cursorIndexOfExpectedStartDate);
        _result.setExpected_Start_Date(_tmpExpected_Start_Date);
        final String _tmpActual_Completion_Date;
        _tmpActual_Completion_Date = _cursor.getString(_cursorIndexOfActualCompletionDate);
        _result.setActual_Completion_Date(_tmpActual_Completion_Date);
        final String _tmpCompletion_notes;
        _tmpCompletion_notes = _cursor.getString(_cursorIndexOfCompletionNotes);
        _result.setCompletion_notes(_tmpCompletion_notes);
        final String _tmpProblem;
        _tmpProblem = _cursor.getString(_cursorIndexOfProblem);
        _result.setProblem(_tmpProblem);
        final String _tmpRoot_cause;
        _tmpRoot_cause = _cursor.getString(_cursorIndexOfRootCause);
        _result.setRoot_cause(_tmpRoot_cause);
        final String _tmpSolution;
        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
        _result.setSolution(_tmpSolution);
        final String _tmpSiteid;
        _tmpSiteid = _cursor.getString(_cursorIndexOfSiteid);
        _result.setSiteid(_tmpSiteid);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpSummary_of_issues;
        _tmpSummary_of_issues = _cursor.getString(_cursorIndexOfSummaryOfIssues);
        _result.setSummary_of_issues(_tmpSummary_of_issues);
        final String _tmpWork_instructions;
        _tmpWork_instructions = _cursor.getString(_cursorIndexOfWorkInstructions);
        _result.setWork_instructions(_tmpWork_instructions);
        final String _tmpAllocated_asset;
        _tmpAllocated_asset = _cursor.getString(_cursorIndexOfAllocatedAsset);
        _result.setAllocated_asset(_tmpAllocated_asset);
        final String _tmpType_1;
        _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType_1);
        final String _tmpChecklist;
        _tmpChecklist = _cursor.getString(_cursorIndexOfChecklist);
        _result.setChecklist(_tmpChecklist);
        final String _tmpExpected_Completion_Date;
        _tmpExpected_Completion_Date = _cursor.getString(_cursorIndexOfExpectedCompletionDate);
        _result.setExpected_Completion_Date(_tmpExpected_Completion_Date);
        final String _tmpRecurrence;
        _tmpRecurrence = _cursor.getString(_cursorIndexOfRecurrence);
        _result.setRecurrence(_tmpRecurrence);
        final String _tmpRepeat_every;
        _tmpRepeat_every = _cursor.getString(_cursorIndexOfRepeatEvery);
        _result.setRepeat_every(_tmpRepeat_every);
        final String _tmpRecurring_ends_on;
        _tmpRecurring_ends_on = _cursor.getString(_cursorIndexOfRecurringEndsOn);
        _result.setRecurring_ends_on(_tmpRecurring_ends_on);
        final String _tmpCreation_date;
        _tmpCreation_date = _cursor.getString(_cursorIndexOfCreationDate);
        _result.setCreation_date(_tmpCreation_date);
        // setChecklistObject receives null when the all-null test held, so callers must check for
        // a missing nested checklist.
        _result.setChecklistObject(_tmpChecklistObject);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both calls run whether the method returns or throws; the pooled statement goes back only
      // after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose priority and type both equal the arguments. For example ('High', 'X')
  // returns the rows with priority 'High' and type 'X', in no set order because the SQL has no
  // ORDER BY.
  @Override
  public List<MDEnhancedChecklist> getPrioritysChecklist(String priority, String type) {
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where priority = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null priority is bound as NULL, and priority = NULL is never true, so the method then
    // returns an empty list.
    if (priority == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, priority);
    }
    // The index is set to 2 for type. Index numbers must follow the order of the ? marks in the
    // SQL, priority first and type second.
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The query runs on the calling thread, outside any explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same name lookups as in findByID. Some variable spellings differ here (EventsFor,
      // OpenRequestNo, SiteId), but they name the same columns.
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsFor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestNo = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      // The nested checklist's indices start here. type_checklist, active_checklist and
      // siteid_checklist are kept under _1 names so that they do not collide with the outer type,
      // active and siteid indices.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentRequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteId_1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // The list is presized with getCount, which on an Android cursor may step through the whole
      // result to count it. The list is never null and is empty when no row matches.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop body runs once per row and not at
      // all for an empty result.
      while(_cursor.moveToNext()) {
        final MDEnhancedChecklist _item;
        final MDCheckList _tmpChecklistObject;
        final boolean _tmp;
        // _tmp is true only when every one of the 16 nested columns is NULL. If even sections
        // alone holds a value, a nested checklist is built.
        _tmp = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentRequired) && _cursor.isNull(_cursorIndexOfSiteId_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections);
        if (_tmp) {
          _tmpChecklistObject = null;
        } else {
          _tmpChecklistObject = new MDCheckList();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _tmpChecklistObject.setId(_tmpId);
          final String _tmpChecklistTitle;
          _tmpChecklistTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
          _tmpChecklistObject.setChecklistTitle(_tmpChecklistTitle);
          final String _tmpModuleName;
          _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
          _tmpChecklistObject.setModuleName(_tmpModuleName);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType_1);
          _tmpChecklistObject.setType(_tmpType);
          final String _tmpTerms;
          _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
          _tmpChecklistObject.setTerms(_tmpTerms);
          final String _tmpTerms_text;
          _tmpTerms_text = _cursor.getString(_cursorIndexOfTermsText);
          _tmpChecklistObject.setTerms_text(_tmpTerms_text);
          final String _tmpVideo_link;
          _tmpVideo_link = _cursor.getString(_cursorIndexOfVideoLink);
          _tmpChecklistObject.setVideo_link(_tmpVideo_link);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          _tmpChecklistObject.setDescription(_tmpDescription);
          final String _tmpActive;
          _tmpActive = _cursor.getString(_cursorIndexOfActive_1);
          _tmpChecklistObject.setActive(_tmpActive);
          final String _tmpCommentrequired;
          _tmpCommentrequired = _cursor.getString(_cursorIndexOfCommentRequired);
          _tmpChecklistObject.setCommentrequired(_tmpCommentrequired);
          final String _tmpSiteid;
          _tmpSiteid = _cursor.getString(_cursorIndexOfSiteId_1);
          _tmpChecklistObject.setSiteid(_tmpSiteid);
          final String _tmpComment;
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
          _tmpChecklistObject.setComment(_tmpComment);
          final String _tmpAgree_terms;
          _tmpAgree_terms = _cursor.getString(_cursorIndexOfAgreeTerms);
          _tmpChecklistObject.setAgree_terms(_tmpAgree_terms);
          final String _tmpIsCheckedListFilled;
          _tmpIsCheckedListFilled = _cursor.getString(_cursorIndexOfIsCheckedListFilled);
          _tmpChecklistObject.setIsCheckedListFilled(_tmpIsCheckedListFilled);
          final String _tmpAgreeDateTime;
          _tmpAgreeDateTime = _cursor.getString(_cursorIndexOfAgreeDateTime);
          _tmpChecklistObject.setAgreeDateTime(_tmpAgreeDateTime);
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfSections);
          // The sections string goes through the same fromString conversion used in findByID, so
          // the nested section list is built the same way here.
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_tmp_1));
        }
        // A new object is created for each row, so list entries share no state.
        _item = new MDEnhancedChecklist();
        final String _tmpWrid;
        _tmpWrid = _cursor.getString(_cursorIndexOfWrid);
        _item.setWrid(_tmpWrid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpProperty;
        _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
        _item.setProperty(_tmpProperty);
        final String _tmpAsset;
        _tmpAsset = _cursor.getString(_cursorIndexOfAsset);
        _item.setAsset(_tmpAsset);
        final String _tmpMaintenance_issue;
        _tmpMaintenance_issue = _cursor.getString(_cursorIndexOfMaintenanceIssue);
        _item.setMaintenance_issue(_tmpMaintenance_issue);
        final String _tmpMaintenance_type;
        _tmpMaintenance_type = _cursor.getString(_cursorIndexOfMaintenanceType);
        _item.setMaintenance_type(_tmpMaintenance_type);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpReq_completion_date;
        _tmpReq_completion_date = _cursor.getString(_cursorIndexOfReqCompletionDate);
        _item.setReq_completion_date(_tmpReq_completion_date);
        final String _tmpRequested_by;
        _tmpRequested_by = _cursor.getString(_cursorIndexOfRequestedBy);
        _item.setRequested_by(_tmpRequested_by);
        final String _tmpVulnerable_occupier;
        _tmpVulnerable_occupier = _cursor.getString(_cursorIndexOfVulnerableOccupier);
        _item.setVulnerable_occupier(_tmpVulnerable_occupier);
        final String _tmpActive_1;
        _tmpActive_1 = _cursor.getString(_cursorIndexOfActive);
        _item.setActive(_tmpActive_1);
        final String _tmpAddress_1;
        _tmpAddress_1 = _cursor.getString(_cursorIndexOfAddress1);
        _item.setAddress_1(_tmpAddress_1);
        final String _tmpAddress_2;
        _tmpAddress_2 = _cursor.getString(_cursorIndexOfAddress2);
        _item.setAddress_2(_tmpAddress_2);
        final String _tmpAssigned_to;
        _tmpAssigned_to = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.setAssigned_to(_tmpAssigned_to);
        final String _tmpAssigned_user;
        _tmpAssigned_user = _cursor.getString(_cursorIndexOfAssignedUser);
        _item.setAssigned_user(_tmpAssigned_user);
        final String _tmpBarcode;
        _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
        _item.setBarcode(_tmpBarcode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry_id;
        _tmpCountry_id = _cursor.getString(_cursorIndexOfCountryId);
        _item.setCountry_id(_tmpCountry_id);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpCreated_by;
        _tmpCreated_by = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreated_by(_tmpCreated_by);
        final String _tmpEventsfor;
        _tmpEventsfor = _cursor.getString(_cursorIndexOfEventsFor);
        _item.setEventsfor(_tmpEventsfor);
        final String _tmpRoom_no;
        _tmpRoom_no = _cursor.getString(_cursorIndexOfRoomNo);
        _item.setRoom_no(_tmpRoom_no);
        final String _tmpImage_after;
        _tmpImage_after = _cursor.getString(_cursorIndexOfImageAfter);
        _item.setImage_after(_tmpImage_after);
        final String _tmpImage_before;
        _tmpImage_before = _cursor.getString(_cursorIndexOfImageBefore);
        _item.setImage_before(_tmpImage_before);
        final String _tmpIsDraft;
        _tmpIsDraft = _cursor.getString(_cursorIndexOfIsDraft);
        _item.setIsDraft(_tmpIsDraft);
        final String _tmpIsUpdated;
        _tmpIsUpdated = _cursor.getString(_cursorIndexOfIsUpdated);
        _item.setIsUpdated(_tmpIsUpdated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _item.setModified(_tmpModified);
        final String _tmpModified_by;
        _tmpModified_by = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModified_by(_tmpModified_by);
        final String _tmpOpen_requestno;
        _tmpOpen_requestno = _cursor.getString(_cursorIndexOfOpenRequestNo);
        _item.setOpen_requestno(_tmpOpen_requestno);
        final String _tmpPermission;
        _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        _item.setPermission(_tmpPermission);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        _item.setPostal_code(_tmpPostal_code);
        final String _tmpExpected_Start_Date;
        _tmpExpected_Start_Date = _cursor.getString(_cursorIndexOfExpectedStartDate);
        _item.setExpected_Start_Date(_tmpExpected_Start_Date);
        final String _tmpActual_Completion_Date;
        _tmpActual_Completion_Date = _cursor.getString(_cursorIndexOfActualCompletionDate);
        _item.setActual_Completion_Date(_tmpActual_Completion_Date);
        final String _tmpCompletion_notes;
        _tmpCompletion_notes = _cursor.getString(_cursorIndexOfCompletionNotes);
        _item.setCompletion_notes(_tmpCompletion_notes);
        final String _tmpProblem;
        _tmpProblem = _cursor.getString(_cursorIndexOfProblem);
        _item.setProblem(_tmpProblem);
        final String _tmpRoot_cause;
        _tmpRoot_cause = _cursor.getString(_cursorIndexOfRootCause);
        _item.setRoot_cause(_tmpRoot_cause);
        final String _tmpSolution;
        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
        _item.setSolution(_tmpSolution);
        // _tmpSiteid_1 holds the outer siteid column. The nested siteid was read earlier from
        // siteid_checklist into _tmpSiteid.
        final String _tmpSiteid_1;
        _tmpSiteid_1 = _cursor.getString(_cursorIndexOfSiteId);
        _item.setSiteid(_tmpSiteid_1);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSummary_of_issues;
        _tmpSummary_of_issues = _cursor.getString(_cursorIndexOfSummaryOfIssues);
        _item.setSummary_of_issues(_tmpSummary_of_issues);
        final String _tmpWork_instructions;
        _tmpWork_instructions = _cursor.getString(_cursorIndexOfWorkInstructions);
        _item.setWork_instructions(_tmpWork_instructions);
        final String _tmpAllocated_asset;
        _tmpAllocated_asset = _cursor.getString(_cursorIndexOfAllocatedAsset);
        _item.setAllocated_asset(_tmpAllocated_asset);
        final String _tmpType_1;
        _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType_1);
        final String _tmpChecklist;
        _tmpChecklist = _cursor.getString(_cursorIndexOfChecklist);
        _item.setChecklist(_tmpChecklist);
        final String _tmpExpected_Completion_Date;
        _tmpExpected_Completion_Date = _cursor.getString(_cursorIndexOfExpectedCompletionDate);
        _item.setExpected_Completion_Date(_tmpExpected_Completion_Date);
        final String _tmpRecurrence;
        _tmpRecurrence = _cursor.getString(_cursorIndexOfRecurrence);
        _item.setRecurrence(_tmpRecurrence);
        final String _tmpRepeat_every;
        _tmpRepeat_every = _cursor.getString(_cursorIndexOfRepeatEvery);
        _item.setRepeat_every(_tmpRepeat_every);
        final String _tmpRecurring_ends_on;
        _tmpRecurring_ends_on = _cursor.getString(_cursorIndexOfRecurringEndsOn);
        _item.setRecurring_ends_on(_tmpRecurring_ends_on);
        final String _tmpCreation_date;
        _tmpCreation_date = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreation_date(_tmpCreation_date);
        // The nested object, or null, is attached before the item is added, so each entry is
        // complete once it is in the list.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes and the statement returns to the pool even if building an item throws
      // partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose status and type equal the two arguments. Unlike getAllChecklist and
  // getAllComplete, the status here is a parameter, so any stored status string can be requested.
  @Override
  public List<MDEnhancedChecklist> getStatusChecklist(String status, String type) {
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where status = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null status binds NULL, which matches no row, so the result is empty rather than covering
    // every status.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // The second placeholder takes type; swapping these two indices would compare status with the
    // type argument.
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // No transaction is opened; the cursor reflects the table as it is when the query runs.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The index lookups repeat the ones in getPrioritysChecklist. Each method looks its indices
      // up again from its own cursor, so no state is shared between calls.
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid_1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // Presized from the cursor count. An empty result gives an empty, non-null list.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // One MDEnhancedChecklist is built per cursor row, in the order the database returns them.
      while(_cursor.moveToNext()) {
        final MDEnhancedChecklist _item;
        final MDCheckList _tmpChecklistObject;
        // The embedded checklist is left null when all of its columns are null.
        if (((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle)) && _cursor.isNull(_cursorIndexOfModuleName)) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections)) {
          _tmpChecklistObject = null;
        } else {
          // The cursor values go straight into the setters with the same column-to-field pairing
          // as the other readers. For example type_checklist goes to setType on the nested object,
          // while type goes to setType on the outer one.
          _tmpChecklistObject = new MDCheckList();
          _tmpChecklistObject.setId(_cursor.getString(_cursorIndexOfId));
          _tmpChecklistObject.setChecklistTitle(_cursor.getString(_cursorIndexOfChecklistTitle));
          _tmpChecklistObject.setModuleName(_cursor.getString(_cursorIndexOfModuleName));
          _tmpChecklistObject.setType(_cursor.getString(_cursorIndexOfType_1));
          _tmpChecklistObject.setTerms(_cursor.getString(_cursorIndexOfTerms));
          _tmpChecklistObject.setTerms_text(_cursor.getString(_cursorIndexOfTermsText));
          _tmpChecklistObject.setVideo_link(_cursor.getString(_cursorIndexOfVideoLink));
          _tmpChecklistObject.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpChecklistObject.setActive(_cursor.getString(_cursorIndexOfActive_1));
          _tmpChecklistObject.setCommentrequired(_cursor.getString(_cursorIndexOfCommentrequired));
          _tmpChecklistObject.setSiteid(_cursor.getString(_cursorIndexOfSiteid_1));
          _tmpChecklistObject.setComment(_cursor.getString(_cursorIndexOfComment));
          _tmpChecklistObject.setAgree_terms(_cursor.getString(_cursorIndexOfAgreeTerms));
          _tmpChecklistObject.setIsCheckedListFilled(_cursor.getString(_cursorIndexOfIsCheckedListFilled));
          _tmpChecklistObject.setAgreeDateTime(_cursor.getString(_cursorIndexOfAgreeDateTime));
          // The sections conversion is applied only when a nested checklist is built; an all-null
          // row never reaches fromString.
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_cursor.getString(_cursorIndexOfSections)));
        }
        // The outer object is built after the nested one, from the same cursor row.
        _item = new MDEnhancedChecklist();
        _item.setWrid(_cursor.getString(_cursorIndexOfWrid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProperty(_cursor.getString(_cursorIndexOfProperty));
        _item.setAsset(_cursor.getString(_cursorIndexOfAsset));
        _item.setMaintenance_issue(_cursor.getString(_cursorIndexOfMaintenanceIssue));
        _item.setMaintenance_type(_cursor.getString(_cursorIndexOfMaintenanceType));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.setReq_completion_date(_cursor.getString(_cursorIndexOfReqCompletionDate));
        _item.setRequested_by(_cursor.getString(_cursorIndexOfRequestedBy));
        _item.setVulnerable_occupier(_cursor.getString(_cursorIndexOfVulnerableOccupier));
        _item.setActive(_cursor.getString(_cursorIndexOfActive));
        _item.setAddress_1(_cursor.getString(_cursorIndexOfAddress1));
        _item.setAddress_2(_cursor.getString(_cursorIndexOfAddress2));
        _item.setAssigned_to(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssigned_user(_cursor.getString(_cursorIndexOfAssignedUser));
        _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry_id(_cursor.getString(_cursorIndexOfCountryId));
        _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _item.setCreated_by(_cursor.getString(_cursorIndexOfCreatedBy));
        _item.setEventsfor(_cursor.getString(_cursorIndexOfEventsfor));
        _item.setRoom_no(_cursor.getString(_cursorIndexOfRoomNo));
        _item.setImage_after(_cursor.getString(_cursorIndexOfImageAfter));
        _item.setImage_before(_cursor.getString(_cursorIndexOfImageBefore));
        _item.setIsDraft(_cursor.getString(_cursorIndexOfIsDraft));
        _item.setIsUpdated(_cursor.getString(_cursorIndexOfIsUpdated));
        _item.setModified(_cursor.getString(_cursorIndexOfModified));
        _item.setModified_by(_cursor.getString(_cursorIndexOfModifiedBy));
        _item.setOpen_requestno(_cursor.getString(_cursorIndexOfOpenRequestno));
        _item.setPermission(_cursor.getString(_cursorIndexOfPermission));
        _item.setPostal_code(_cursor.getString(_cursorIndexOfPostalCode));
        _item.setExpected_Start_Date(_cursor.getString(_cursorIndexOfExpectedStartDate));
        _item.setActual_Completion_Date(_cursor.getString(_cursorIndexOfActualCompletionDate));
        _item.setCompletion_notes(_cursor.getString(_cursorIndexOfCompletionNotes));
        _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
        _item.setRoot_cause(_cursor.getString(_cursorIndexOfRootCause));
        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
        // The outer siteid comes from the siteid column, not from siteid_checklist.
        _item.setSiteid(_cursor.getString(_cursorIndexOfSiteid));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setSummary_of_issues(_cursor.getString(_cursorIndexOfSummaryOfIssues));
        _item.setWork_instructions(_cursor.getString(_cursorIndexOfWorkInstructions));
        _item.setAllocated_asset(_cursor.getString(_cursorIndexOfAllocatedAsset));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setChecklist(_cursor.getString(_cursorIndexOfChecklist));
        _item.setExpected_Completion_Date(_cursor.getString(_cursorIndexOfExpectedCompletionDate));
        _item.setRecurrence(_cursor.getString(_cursorIndexOfRecurrence));
        _item.setRepeat_every(_cursor.getString(_cursorIndexOfRepeatEvery));
        _item.setRecurring_ends_on(_cursor.getString(_cursorIndexOfRecurringEndsOn));
        _item.setCreation_date(_cursor.getString(_cursorIndexOfCreationDate));
        // The nested checklist, or null, is attached to the outer object before it is added to the
        // list.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the normal and the exceptional path, so the cursor is closed and the
      // statement returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose repeat_every and type equal the arguments. repeat_every is compared
  // with = against the stored value, so the caller must pass the same string that insert or update
  // wrote.
  @Override
  public List<MDEnhancedChecklist> getRecurrentChecklist(String repeat_every, String type) {
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where repeat_every = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null repeat_every binds NULL and yields an empty list, even when rows have no repeat_every
    // set.
    if (repeat_every == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, repeat_every);
    }
    // The second ? in the SQL is type, so index 2 binds it.
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The query runs directly on the database, with no transaction around it.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      // Here the nested indices are named after their columns (type_checklist, active_checklist,
      // siteid_checklist) rather than with _1 suffixes. They point to the same columns as in the
      // other readers.
      final int _cursorIndexOfType_checklist = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTerms_text = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideo_link = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_checklist = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid_checklist = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgree_terms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // The list holds one entry per matching row, and it is empty when nothing matches.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MDCheckList _tmpChecklistObject;
        // The same all-null rule as the other readers. Keeping it identical means a row maps to
        // the same object whichever query returns it.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_checklist) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTerms_text) && _cursor.isNull(_cursorIndexOfVideo_link) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_checklist) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_checklist) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgree_terms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections)) {
          _tmpChecklistObject = null;
        } else {
          _tmpChecklistObject = new MDCheckList();
          _tmpChecklistObject.setId(_cursor.getString(_cursorIndexOfId));
          _tmpChecklistObject.setChecklistTitle(_cursor.getString(_cursorIndexOfChecklistTitle));
          _tmpChecklistObject.setModuleName(_cursor.getString(_cursorIndexOfModuleName));
          _tmpChecklistObject.setType(_cursor.getString(_cursorIndexOfType_checklist));
          _tmpChecklistObject.setTerms(_cursor.getString(_cursorIndexOfTerms));
          _tmpChecklistObject.setTerms_text(_cursor.getString(_cursorIndexOfTerms_text));
          _tmpChecklistObject.setVideo_link(_cursor.getString(_cursorIndexOfVideo_link));
          _tmpChecklistObject.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpChecklistObject.setActive(_cursor.getString(_cursorIndexOfActive_checklist));
          _tmpChecklistObject.setCommentrequired(_cursor.getString(_cursorIndexOfCommentrequired));
          _tmpChecklistObject.setSiteid(_cursor.getString(_cursorIndexOfSiteid_checklist));
          _tmpChecklistObject.setComment(_cursor.getString(_cursorIndexOfComment));
          _tmpChecklistObject.setAgree_terms(_cursor.getString(_cursorIndexOfAgree_terms));
          _tmpChecklistObject.setIsCheckedListFilled(_cursor.getString(_cursorIndexOfIsCheckedListFilled));
          _tmpChecklistObject.setAgreeDateTime(_cursor.getString(_cursorIndexOfAgreeDateTime));
          // Only rows with at least one non-null nested column reach this conversion.
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_cursor.getString(_cursorIndexOfSections)));
        }
        // The outer object is created only after the nested one, so the nested value is ready to
        // attach at the end.
        final MDEnhancedChecklist _item = new MDEnhancedChecklist();
        _item.setWrid(_cursor.getString(_cursorIndexOfWrid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProperty(_cursor.getString(_cursorIndexOfProperty));
        _item.setAsset(_cursor.getString(_cursorIndexOfAsset));
        _item.setMaintenance_issue(_cursor.getString(_cursorIndexOfMaintenanceIssue));
        _item.setMaintenance_type(_cursor.getString(_cursorIndexOfMaintenanceType));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.setReq_completion_date(_cursor.getString(_cursorIndexOfReqCompletionDate));
        _item.setRequested_by(_cursor.getString(_cursorIndexOfRequestedBy));
        _item.setVulnerable_occupier(_cursor.getString(_cursorIndexOfVulnerableOccupier));
        _item.setActive(_cursor.getString(_cursorIndexOfActive));
        _item.setAddress_1(_cursor.getString(_cursorIndexOfAddress1));
        _item.setAddress_2(_cursor.getString(_cursorIndexOfAddress2));
        _item.setAssigned_to(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssigned_user(_cursor.getString(_cursorIndexOfAssignedUser));
        _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry_id(_cursor.getString(_cursorIndexOfCountryId));
        _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _item.setCreated_by(_cursor.getString(_cursorIndexOfCreatedBy));
        _item.setEventsfor(_cursor.getString(_cursorIndexOfEventsfor));
        _item.setRoom_no(_cursor.getString(_cursorIndexOfRoomNo));
        _item.setImage_after(_cursor.getString(_cursorIndexOfImageAfter));
        _item.setImage_before(_cursor.getString(_cursorIndexOfImageBefore));
        _item.setIsDraft(_cursor.getString(_cursorIndexOfIsDraft));
        _item.setIsUpdated(_cursor.getString(_cursorIndexOfIsUpdated));
        _item.setModified(_cursor.getString(_cursorIndexOfModified));
        _item.setModified_by(_cursor.getString(_cursorIndexOfModifiedBy));
        _item.setOpen_requestno(_cursor.getString(_cursorIndexOfOpenRequestno));
        _item.setPermission(_cursor.getString(_cursorIndexOfPermission));
        _item.setPostal_code(_cursor.getString(_cursorIndexOfPostalCode));
        _item.setExpected_Start_Date(_cursor.getString(_cursorIndexOfExpectedStartDate));
        _item.setActual_Completion_Date(_cursor.getString(_cursorIndexOfActualCompletionDate));
        _item.setCompletion_notes(_cursor.getString(_cursorIndexOfCompletionNotes));
        _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
        _item.setRoot_cause(_cursor.getString(_cursorIndexOfRootCause));
        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
        _item.setSiteid(_cursor.getString(_cursorIndexOfSiteid));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setSummary_of_issues(_cursor.getString(_cursorIndexOfSummaryOfIssues));
        _item.setWork_instructions(_cursor.getString(_cursorIndexOfWorkInstructions));
        _item.setAllocated_asset(_cursor.getString(_cursorIndexOfAllocatedAsset));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setChecklist(_cursor.getString(_cursorIndexOfChecklist));
        _item.setExpected_Completion_Date(_cursor.getString(_cursorIndexOfExpectedCompletionDate));
        _item.setRecurrence(_cursor.getString(_cursorIndexOfRecurrence));
        _item.setRepeat_every(_cursor.getString(_cursorIndexOfRepeatEvery));
        _item.setRecurring_ends_on(_cursor.getString(_cursorIndexOfRecurringEndsOn));
        _item.setCreation_date(_cursor.getString(_cursorIndexOfCreationDate));
        // A null here means all 16 nested columns were NULL in this row.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the statement is released, on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the rows of the given type whose status equals 'Open'. The status literal is part
  // of the SQL, so only one argument is bound.
  @Override
  public List<MDEnhancedChecklist> getAllChecklist(String type) {
    // 'Open' is fixed in the query text. Rows with any other status, including 'Completed', are
    // left out; getAll returns every status of a type.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where type = ? AND status = 'Open'";
    // One argument slot, matching the single ? for type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, which matches no row, so the result is empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The query runs with no explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      // These indices use the Type1, Active1 and Siteid1 spellings for type_checklist,
      // active_checklist and siteid_checklist. They are the nested columns, not the outer ones.
      final int _cursorIndexOfType1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // Presized to the row count and empty when no row is open for the type.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // Each pass maps the current row into one list entry.
      while (_cursor.moveToNext()) {
        final MDCheckList _tmpChecklistObject;
        // A nested checklist is built unless all 16 of its columns are NULL, the same rule as in
        // the other readers.
        if (((_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfChecklistTitle)) && (_cursor.isNull(_cursorIndexOfModuleName)) && (_cursor.isNull(_cursorIndexOfType1)) && (_cursor.isNull(_cursorIndexOfTerms)) && (_cursor.isNull(_cursorIndexOfTermsText)) && (_cursor.isNull(_cursorIndexOfVideoLink)) && (_cursor.isNull(_cursorIndexOfDescription)) && (_cursor.isNull(_cursorIndexOfActive1)) && (_cursor.isNull(_cursorIndexOfCommentrequired)) && (_cursor.isNull(_cursorIndexOfSiteid1)) && (_cursor.isNull(_cursorIndexOfComment)) && (_cursor.isNull(_cursorIndexOfAgreeTerms)) && (_cursor.isNull(_cursorIndexOfIsCheckedListFilled)) && (_cursor.isNull(_cursorIndexOfAgreeDateTime)) && (_cursor.isNull(_cursorIndexOfSections)))) {
          _tmpChecklistObject = null;
        } else {
          _tmpChecklistObject = new MDCheckList();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _tmpChecklistObject.setId(_tmpId);
          final String _tmpChecklistTitle;
          _tmpChecklistTitle = _cursor.getString(_cursorIndexOfChecklistTitle);
          _tmpChecklistObject.setChecklistTitle(_tmpChecklistTitle);
          final String _tmpModuleName;
          _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
          _tmpChecklistObject.setModuleName(_tmpModuleName);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType1);
          _tmpChecklistObject.setType(_tmpType);
          final String _tmpTerms;
          _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
          _tmpChecklistObject.setTerms(_tmpTerms);
          final String _tmpTerms_text;
          _tmpTerms_text = _cursor.getString(_cursorIndexOfTermsText);
          _tmpChecklistObject.setTerms_text(_tmpTerms_text);
          final String _tmpVideo_link;
          _tmpVideo_link = _cursor.getString(_cursorIndexOfVideoLink);
          _tmpChecklistObject.setVideo_link(_tmpVideo_link);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          _tmpChecklistObject.setDescription(_tmpDescription);
          final String _tmpActive;
          _tmpActive = _cursor.getString(_cursorIndexOfActive1);
          _tmpChecklistObject.setActive(_tmpActive);
          final String _tmpCommentrequired;
          _tmpCommentrequired = _cursor.getString(_cursorIndexOfCommentrequired);
          _tmpChecklistObject.setCommentrequired(_tmpCommentrequired);
          final String _tmpSiteid;
          _tmpSiteid = _cursor.getString(_cursorIndexOfSiteid1);
          _tmpChecklistObject.setSiteid(_tmpSiteid);
          final String _tmpComment;
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
          _tmpChecklistObject.setComment(_tmpComment);
          final String _tmpAgree_terms;
          _tmpAgree_terms = _cursor.getString(_cursorIndexOfAgreeTerms);
          _tmpChecklistObject.setAgree_terms(_tmpAgree_terms);
          final String _tmpIsCheckedListFilled;
          _tmpIsCheckedListFilled = _cursor.getString(_cursorIndexOfIsCheckedListFilled);
          _tmpChecklistObject.setIsCheckedListFilled(_tmpIsCheckedListFilled);
          final String _tmpAgreeDateTime;
          _tmpAgreeDateTime = _cursor.getString(_cursorIndexOfAgreeDateTime);
          _tmpChecklistObject.setAgreeDateTime(_tmpAgreeDateTime);
          // _tmp here holds the raw sections string from the row, which fromString turns back into
          // a list.
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfSections);
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_tmp));
        }
        final MDEnhancedChecklist _item = new MDEnhancedChecklist();
        final String _tmpWrid;
        _tmpWrid = _cursor.getString(_cursorIndexOfWrid);
        _item.setWrid(_tmpWrid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpProperty;
        _tmpProperty = _cursor.getString(_cursorIndexOfProperty);
        _item.setProperty(_tmpProperty);
        final String _tmpAsset;
        _tmpAsset = _cursor.getString(_cursorIndexOfAsset);
        _item.setAsset(_tmpAsset);
        final String _tmpMaintenance_issue;
        _tmpMaintenance_issue = _cursor.getString(_cursorIndexOfMaintenanceIssue);
        _item.setMaintenance_issue(_tmpMaintenance_issue);
        final String _tmpMaintenance_type;
        _tmpMaintenance_type = _cursor.getString(_cursorIndexOfMaintenanceType);
        _item.setMaintenance_type(_tmpMaintenance_type);
        final String _tmpPriority;
        _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpReq_completion_date;
        _tmpReq_completion_date = _cursor.getString(_cursorIndexOfReqCompletionDate);
        _item.setReq_completion_date(_tmpReq_completion_date);
        final String _tmpRequested_by;
        _tmpRequested_by = _cursor.getString(_cursorIndexOfRequestedBy);
        _item.setRequested_by(_tmpRequested_by);
        final String _tmpVulnerable_occupier;
        _tmpVulnerable_occupier = _cursor.getString(_cursorIndexOfVulnerableOccupier);
        _item.setVulnerable_occupier(_tmpVulnerable_occupier);
        // _tmpActive1 holds the outer active column, read through _cursorIndexOfActive. The nested
        // value was read into _tmpActive from active_checklist.
        final String _tmpActive1;
        _tmpActive1 = _cursor.getString(_cursorIndexOfActive);
        _item.setActive(_tmpActive1);
        final String _tmpAddress_1;
        _tmpAddress_1 = _cursor.getString(_cursorIndexOfAddress1);
        _item.setAddress_1(_tmpAddress_1);
        final String _tmpAddress_2;
        _tmpAddress_2 = _cursor.getString(_cursorIndexOfAddress2);
        _item.setAddress_2(_tmpAddress_2);
        final String _tmpAssigned_to;
        _tmpAssigned_to = _cursor.getString(_cursorIndexOfAssignedTo);
        _item.setAssigned_to(_tmpAssigned_to);
        final String _tmpAssigned_user;
        _tmpAssigned_user = _cursor.getString(_cursorIndexOfAssignedUser);
        _item.setAssigned_user(_tmpAssigned_user);
        final String _tmpBarcode;
        _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
        _item.setBarcode(_tmpBarcode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry_id;
        _tmpCountry_id = _cursor.getString(_cursorIndexOfCountryId);
        _item.setCountry_id(_tmpCountry_id);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final String _tmpCreated_by;
        _tmpCreated_by = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreated_by(_tmpCreated_by);
        final String _tmpEventsfor;
        _tmpEventsfor = _cursor.getString(_cursorIndexOfEventsfor);
        _item.setEventsfor(_tmpEventsfor);
        final String _tmpRoom_no;
        _tmpRoom_no = _cursor.getString(_cursorIndexOfRoomNo);
        _item.setRoom_no(_tmpRoom_no);
        final String _tmpImage_after;
        _tmpImage_after = _cursor.getString(_cursorIndexOfImageAfter);
        _item.setImage_after(_tmpImage_after);
        final String _tmpImage_before;
        _tmpImage_before = _cursor.getString(_cursorIndexOfImageBefore);
        _item.setImage_before(_tmpImage_before);
        final String _tmpIsDraft;
        _tmpIsDraft = _cursor.getString(_cursorIndexOfIsDraft);
        _item.setIsDraft(_tmpIsDraft);
        final String _tmpIsUpdated;
        _tmpIsUpdated = _cursor.getString(_cursorIndexOfIsUpdated);
        _item.setIsUpdated(_tmpIsUpdated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _item.setModified(_tmpModified);
        final String _tmpModified_by;
        _tmpModified_by = _cursor.getString(_cursorIndexOfModifiedBy);
        _item.setModified_by(_tmpModified_by);
        final String _tmpOpen_requestno;
        _tmpOpen_requestno = _cursor.getString(_cursorIndexOfOpenRequestno);
        _item.setOpen_requestno(_tmpOpen_requestno);
        final String _tmpPermission;
        _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        _item.setPermission(_tmpPermission);
        final String _tmpPostal_code;
        _tmpPostal_code = _cursor.getString(_cursorIndexOfPostalCode);
        _item.setPostal_code(_tmpPostal_code);
        final String _tmpExpected_Start_Date;
        _tmpExpected_Start_Date = _cursor.getString(_cursorIndexOfExpectedStartDate);
        _item.setExpected_Start_Date(_tmpExpected_Start_Date);
        final String _tmpActual_Completion_Date;
        _tmpActual_Completion_Date = _cursor.getString(_cursorIndexOfActualCompletionDate);
        _item.setActual_Completion_Date(_tmpActual_Completion_Date);
        final String _tmpCompletion_notes;
        _tmpCompletion_notes = _cursor.getString(_cursorIndexOfCompletionNotes);
        _item.setCompletion_notes(_tmpCompletion_notes);
        final String _tmpProblem;
        _tmpProblem = _cursor.getString(_cursorIndexOfProblem);
        _item.setProblem(_tmpProblem);
        final String _tmpRoot_cause;
        _tmpRoot_cause = _cursor.getString(_cursorIndexOfRootCause);
        _item.setRoot_cause(_tmpRoot_cause);
        final String _tmpSolution;
        _tmpSolution = _cursor.getString(_cursorIndexOfSolution);
        _item.setSolution(_tmpSolution);
        // _tmpSiteid2 holds the outer siteid column. _tmpSiteid, above, was the nested one.
        final String _tmpSiteid2;
        _tmpSiteid2 = _cursor.getString(_cursorIndexOfSiteid);
        _item.setSiteid(_tmpSiteid2);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSummary_of_issues;
        _tmpSummary_of_issues = _cursor.getString(_cursorIndexOfSummaryOfIssues);
        _item.setSummary_of_issues(_tmpSummary_of_issues);
        final String _tmpWork_instructions;
        _tmpWork_instructions = _cursor.getString(_cursorIndexOfWorkInstructions);
        _item.setWork_instructions(_tmpWork_instructions);
        final String _tmpAllocated_asset;
        _tmpAllocated_asset = _cursor.getString(_cursorIndexOfAllocatedAsset);
        _item.setAllocated_asset(_tmpAllocated_asset);
        // _tmpType2 holds the outer type column. The nested type was read into _tmpType from
        // type_checklist.
        final String _tmpType2;
        _tmpType2 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType2);
        final String _tmpChecklist;
        _tmpChecklist = _cursor.getString(_cursorIndexOfChecklist);
        _item.setChecklist(_tmpChecklist);
        final String _tmpExpected_Completion_Date;
        _tmpExpected_Completion_Date = _cursor.getString(_cursorIndexOfExpectedCompletionDate);
        _item.setExpected_Completion_Date(_tmpExpected_Completion_Date);
        final String _tmpRecurrence;
        _tmpRecurrence = _cursor.getString(_cursorIndexOfRecurrence);
        _item.setRecurrence(_tmpRecurrence);
        final String _tmpRepeat_every;
        _tmpRepeat_every = _cursor.getString(_cursorIndexOfRepeatEvery);
        _item.setRepeat_every(_tmpRepeat_every);
        final String _tmpRecurring_ends_on;
        _tmpRecurring_ends_on = _cursor.getString(_cursorIndexOfRecurringEndsOn);
        _item.setRecurring_ends_on(_tmpRecurring_ends_on);
        final String _tmpCreation_date;
        _tmpCreation_date = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreation_date(_tmpCreation_date);
        // The nested checklist, or null, is attached last, after all 50 outer fields are set.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are freed even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose isUpdated column equals the text '1', whatever its type or status. The
  // method takes no arguments.
  @Override
  public List<MDEnhancedChecklist> getUNSyncChecklist() {
    // The literal '1' is compared with =. NULL and any other stored value leave a row out.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where isUpdated = '1'";
    // Zero argument slots, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is read on the calling thread, outside any transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid_1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // Empty, not null, when no row is marked with '1'.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // One object per matching row, in the database's return order.
      while(_cursor.moveToNext()) {
        final MDEnhancedChecklist _item;
        // Here the outer fields are set before the nested checklist is built. Reading order within
        // one row does not change any value.
        _item = new MDEnhancedChecklist();
        _item.setWrid(_cursor.getString(_cursorIndexOfWrid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProperty(_cursor.getString(_cursorIndexOfProperty));
        _item.setAsset(_cursor.getString(_cursorIndexOfAsset));
        _item.setMaintenance_issue(_cursor.getString(_cursorIndexOfMaintenanceIssue));
        _item.setMaintenance_type(_cursor.getString(_cursorIndexOfMaintenanceType));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.setReq_completion_date(_cursor.getString(_cursorIndexOfReqCompletionDate));
        _item.setRequested_by(_cursor.getString(_cursorIndexOfRequestedBy));
        _item.setVulnerable_occupier(_cursor.getString(_cursorIndexOfVulnerableOccupier));
        _item.setActive(_cursor.getString(_cursorIndexOfActive));
        _item.setAddress_1(_cursor.getString(_cursorIndexOfAddress1));
        _item.setAddress_2(_cursor.getString(_cursorIndexOfAddress2));
        _item.setAssigned_to(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssigned_user(_cursor.getString(_cursorIndexOfAssignedUser));
        _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry_id(_cursor.getString(_cursorIndexOfCountryId));
        _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _item.setCreated_by(_cursor.getString(_cursorIndexOfCreatedBy));
        _item.setEventsfor(_cursor.getString(_cursorIndexOfEventsfor));
        _item.setRoom_no(_cursor.getString(_cursorIndexOfRoomNo));
        _item.setImage_after(_cursor.getString(_cursorIndexOfImageAfter));
        _item.setImage_before(_cursor.getString(_cursorIndexOfImageBefore));
        _item.setIsDraft(_cursor.getString(_cursorIndexOfIsDraft));
        _item.setIsUpdated(_cursor.getString(_cursorIndexOfIsUpdated));
        _item.setModified(_cursor.getString(_cursorIndexOfModified));
        _item.setModified_by(_cursor.getString(_cursorIndexOfModifiedBy));
        _item.setOpen_requestno(_cursor.getString(_cursorIndexOfOpenRequestno));
        _item.setPermission(_cursor.getString(_cursorIndexOfPermission));
        _item.setPostal_code(_cursor.getString(_cursorIndexOfPostalCode));
        _item.setExpected_Start_Date(_cursor.getString(_cursorIndexOfExpectedStartDate));
        _item.setActual_Completion_Date(_cursor.getString(_cursorIndexOfActualCompletionDate));
        _item.setCompletion_notes(_cursor.getString(_cursorIndexOfCompletionNotes));
        _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
        _item.setRoot_cause(_cursor.getString(_cursorIndexOfRootCause));
        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
        _item.setSiteid(_cursor.getString(_cursorIndexOfSiteid));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setSummary_of_issues(_cursor.getString(_cursorIndexOfSummaryOfIssues));
        _item.setWork_instructions(_cursor.getString(_cursorIndexOfWorkInstructions));
        _item.setAllocated_asset(_cursor.getString(_cursorIndexOfAllocatedAsset));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setChecklist(_cursor.getString(_cursorIndexOfChecklist));
        _item.setExpected_Completion_Date(_cursor.getString(_cursorIndexOfExpectedCompletionDate));
        _item.setRecurrence(_cursor.getString(_cursorIndexOfRecurrence));
        _item.setRepeat_every(_cursor.getString(_cursorIndexOfRepeatEvery));
        _item.setRecurring_ends_on(_cursor.getString(_cursorIndexOfRecurringEndsOn));
        _item.setCreation_date(_cursor.getString(_cursorIndexOfCreationDate));
        final MDCheckList _tmpChecklistObject;
        // The test is negated so that the build branch comes first. A nested checklist is built
        // when at least one of the 16 columns is non-null; otherwise null is assigned in the else
        // branch.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections))) {
          _tmpChecklistObject = new MDCheckList();
          _tmpChecklistObject.setId(_cursor.getString(_cursorIndexOfId));
          _tmpChecklistObject.setChecklistTitle(_cursor.getString(_cursorIndexOfChecklistTitle));
          _tmpChecklistObject.setModuleName(_cursor.getString(_cursorIndexOfModuleName));
          _tmpChecklistObject.setType(_cursor.getString(_cursorIndexOfType_1));
          _tmpChecklistObject.setTerms(_cursor.getString(_cursorIndexOfTerms));
          _tmpChecklistObject.setTerms_text(_cursor.getString(_cursorIndexOfTermsText));
          _tmpChecklistObject.setVideo_link(_cursor.getString(_cursorIndexOfVideoLink));
          _tmpChecklistObject.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpChecklistObject.setActive(_cursor.getString(_cursorIndexOfActive_1));
          _tmpChecklistObject.setCommentrequired(_cursor.getString(_cursorIndexOfCommentrequired));
          _tmpChecklistObject.setSiteid(_cursor.getString(_cursorIndexOfSiteid_1));
          _tmpChecklistObject.setComment(_cursor.getString(_cursorIndexOfComment));
          _tmpChecklistObject.setAgree_terms(_cursor.getString(_cursorIndexOfAgreeTerms));
          _tmpChecklistObject.setIsCheckedListFilled(_cursor.getString(_cursorIndexOfIsCheckedListFilled));
          _tmpChecklistObject.setAgreeDateTime(_cursor.getString(_cursorIndexOfAgreeDateTime));
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfSections);
          // The sections string goes through the same converter as in the other readers.
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_tmp));
        }  else  {
          // Reached only when all 16 nested columns are NULL.
          _tmpChecklistObject = null;
        }
        // The nested checklist, or null, is attached after the outer fields are already set.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the normal and the exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the completed enhanced checklist rows of the given type. Each row carries a nested
   * MDCheckList unless all of the checklist columns are null.
   */
  @Override
  public List<MDEnhancedChecklist> getAllComplete(String type) {
    // 'Completed' is fixed in the SQL. A row appears here instead of in getAllChecklist once its
    // status column holds 'Completed' rather than 'Open'.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where type = ? AND status = 'Completed'";
    // One argument slot, for the type placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL and gives an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // No transaction is opened around the read.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found by name, so this reader is not tied to the table's column
      // order.
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid_1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // Presized to the row count and empty when the type has no completed rows.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // Each row becomes one list entry.
      while(_cursor.moveToNext()) {
        final MDEnhancedChecklist _item;
        final MDCheckList _tmpChecklistObject;
        // Negated all-null test: the nested object is built when any of its 16 columns holds a
        // value.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections))) {
          _tmpChecklistObject = new MDCheckList();
          _tmpChecklistObject.setId(_cursor.getString(_cursorIndexOfId));
          _tmpChecklistObject.setChecklistTitle(_cursor.getString(_cursorIndexOfChecklistTitle));
          _tmpChecklistObject.setModuleName(_cursor.getString(_cursorIndexOfModuleName));
          _tmpChecklistObject.setType(_cursor.getString(_cursorIndexOfType_1));
          _tmpChecklistObject.setTerms(_cursor.getString(_cursorIndexOfTerms));
          _tmpChecklistObject.setTerms_text(_cursor.getString(_cursorIndexOfTermsText));
          _tmpChecklistObject.setVideo_link(_cursor.getString(_cursorIndexOfVideoLink));
          _tmpChecklistObject.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpChecklistObject.setActive(_cursor.getString(_cursorIndexOfActive_1));
          _tmpChecklistObject.setCommentrequired(_cursor.getString(_cursorIndexOfCommentrequired));
          _tmpChecklistObject.setSiteid(_cursor.getString(_cursorIndexOfSiteid_1));
          _tmpChecklistObject.setComment(_cursor.getString(_cursorIndexOfComment));
          _tmpChecklistObject.setAgree_terms(_cursor.getString(_cursorIndexOfAgreeTerms));
          _tmpChecklistObject.setIsCheckedListFilled(_cursor.getString(_cursorIndexOfIsCheckedListFilled));
          _tmpChecklistObject.setAgreeDateTime(_cursor.getString(_cursorIndexOfAgreeDateTime));
          // The stored sections string, possibly null, is converted back through fromString.
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_cursor.getString(_cursorIndexOfSections)));
        }  else  {
          // All 16 nested columns were NULL, so no nested checklist is attached.
          _tmpChecklistObject = null;
        }
        // The outer object is filled from the same row after the nested one is decided.
        _item = new MDEnhancedChecklist();
        _item.setWrid(_cursor.getString(_cursorIndexOfWrid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProperty(_cursor.getString(_cursorIndexOfProperty));
        _item.setAsset(_cursor.getString(_cursorIndexOfAsset));
        _item.setMaintenance_issue(_cursor.getString(_cursorIndexOfMaintenanceIssue));
        _item.setMaintenance_type(_cursor.getString(_cursorIndexOfMaintenanceType));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.setReq_completion_date(_cursor.getString(_cursorIndexOfReqCompletionDate));
        _item.setRequested_by(_cursor.getString(_cursorIndexOfRequestedBy));
        _item.setVulnerable_occupier(_cursor.getString(_cursorIndexOfVulnerableOccupier));
        _item.setActive(_cursor.getString(_cursorIndexOfActive));
        _item.setAddress_1(_cursor.getString(_cursorIndexOfAddress1));
        _item.setAddress_2(_cursor.getString(_cursorIndexOfAddress2));
        _item.setAssigned_to(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssigned_user(_cursor.getString(_cursorIndexOfAssignedUser));
        _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry_id(_cursor.getString(_cursorIndexOfCountryId));
        _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _item.setCreated_by(_cursor.getString(_cursorIndexOfCreatedBy));
        _item.setEventsfor(_cursor.getString(_cursorIndexOfEventsfor));
        _item.setRoom_no(_cursor.getString(_cursorIndexOfRoomNo));
        _item.setImage_after(_cursor.getString(_cursorIndexOfImageAfter));
        _item.setImage_before(_cursor.getString(_cursorIndexOfImageBefore));
        _item.setIsDraft(_cursor.getString(_cursorIndexOfIsDraft));
        _item.setIsUpdated(_cursor.getString(_cursorIndexOfIsUpdated));
        _item.setModified(_cursor.getString(_cursorIndexOfModified));
        _item.setModified_by(_cursor.getString(_cursorIndexOfModifiedBy));
        _item.setOpen_requestno(_cursor.getString(_cursorIndexOfOpenRequestno));
        _item.setPermission(_cursor.getString(_cursorIndexOfPermission));
        _item.setPostal_code(_cursor.getString(_cursorIndexOfPostalCode));
        _item.setExpected_Start_Date(_cursor.getString(_cursorIndexOfExpectedStartDate));
        _item.setActual_Completion_Date(_cursor.getString(_cursorIndexOfActualCompletionDate));
        _item.setCompletion_notes(_cursor.getString(_cursorIndexOfCompletionNotes));
        _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
        _item.setRoot_cause(_cursor.getString(_cursorIndexOfRootCause));
        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
        _item.setSiteid(_cursor.getString(_cursorIndexOfSiteid));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setSummary_of_issues(_cursor.getString(_cursorIndexOfSummaryOfIssues));
        _item.setWork_instructions(_cursor.getString(_cursorIndexOfWorkInstructions));
        _item.setAllocated_asset(_cursor.getString(_cursorIndexOfAllocatedAsset));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setChecklist(_cursor.getString(_cursorIndexOfChecklist));
        _item.setExpected_Completion_Date(_cursor.getString(_cursorIndexOfExpectedCompletionDate));
        _item.setRecurrence(_cursor.getString(_cursorIndexOfRecurrence));
        _item.setRepeat_every(_cursor.getString(_cursorIndexOfRepeatEvery));
        _item.setRecurring_ends_on(_cursor.getString(_cursorIndexOfRecurringEndsOn));
        _item.setCreation_date(_cursor.getString(_cursorIndexOfCreationDate));
        // The nested object, or null, is attached before the item is added.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to the pool whether or not the loop completed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the enhanced checklist rows of the given type and maps each row,
   * with its embedded checklist, into model objects.
   */
  @Override
  public List<MDEnhancedChecklist> getAll(String typechck) {
    // No status filter: for a given type this returns every row, whether Open, Completed or any
    // other status. It is also the query getLiveData reruns on each invalidation, so while the
    // LiveData is observed the full read runs after every table change.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where type = ?";
    // One slot, for the typechck argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null typechck binds NULL, and type = NULL matches nothing, so the result is empty rather
    // than every row.
    if (typechck == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typechck);
    }
    // Runs without a transaction; when called from getLiveData it runs on the query executor
    // thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each name lookup throws if the column is missing, so the failure happens before any row is
      // mapped.
      final int _cursorIndexOfWrid = _cursor.getColumnIndexOrThrow("wrid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfAsset = _cursor.getColumnIndexOrThrow("asset");
      final int _cursorIndexOfMaintenanceIssue = _cursor.getColumnIndexOrThrow("maintenance_issue");
      final int _cursorIndexOfMaintenanceType = _cursor.getColumnIndexOrThrow("maintenance_type");
      final int _cursorIndexOfPriority = _cursor.getColumnIndexOrThrow("priority");
      final int _cursorIndexOfReqCompletionDate = _cursor.getColumnIndexOrThrow("req_completion_date");
      final int _cursorIndexOfRequestedBy = _cursor.getColumnIndexOrThrow("requested_by");
      final int _cursorIndexOfVulnerableOccupier = _cursor.getColumnIndexOrThrow("vulnerable_occupier");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address_1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address_2");
      final int _cursorIndexOfAssignedTo = _cursor.getColumnIndexOrThrow("assigned_to");
      final int _cursorIndexOfAssignedUser = _cursor.getColumnIndexOrThrow("assigned_user");
      final int _cursorIndexOfBarcode = _cursor.getColumnIndexOrThrow("barcode");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("country_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfEventsfor = _cursor.getColumnIndexOrThrow("eventsfor");
      final int _cursorIndexOfRoomNo = _cursor.getColumnIndexOrThrow("room_no");
      final int _cursorIndexOfImageAfter = _cursor.getColumnIndexOrThrow("image_after");
      final int _cursorIndexOfImageBefore = _cursor.getColumnIndexOrThrow("image_before");
      final int _cursorIndexOfIsDraft = _cursor.getColumnIndexOrThrow("isDraft");
      final int _cursorIndexOfIsUpdated = _cursor.getColumnIndexOrThrow("isUpdated");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
      final int _cursorIndexOfOpenRequestno = _cursor.getColumnIndexOrThrow("open_requestno");
      final int _cursorIndexOfPermission = _cursor.getColumnIndexOrThrow("permission");
      final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("postal_code");
      final int _cursorIndexOfExpectedStartDate = _cursor.getColumnIndexOrThrow("Expected_Start_Date");
      final int _cursorIndexOfActualCompletionDate = _cursor.getColumnIndexOrThrow("Actual_Completion_Date");
      final int _cursorIndexOfCompletionNotes = _cursor.getColumnIndexOrThrow("completion_notes");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfRootCause = _cursor.getColumnIndexOrThrow("root_cause");
      final int _cursorIndexOfSolution = _cursor.getColumnIndexOrThrow("solution");
      final int _cursorIndexOfSiteid = _cursor.getColumnIndexOrThrow("siteid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSummaryOfIssues = _cursor.getColumnIndexOrThrow("summary_of_issues");
      final int _cursorIndexOfWorkInstructions = _cursor.getColumnIndexOrThrow("work_instructions");
      final int _cursorIndexOfAllocatedAsset = _cursor.getColumnIndexOrThrow("allocated_asset");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfChecklist = _cursor.getColumnIndexOrThrow("checklist");
      final int _cursorIndexOfExpectedCompletionDate = _cursor.getColumnIndexOrThrow("Expected_Completion_Date");
      final int _cursorIndexOfRecurrence = _cursor.getColumnIndexOrThrow("recurrence");
      final int _cursorIndexOfRepeatEvery = _cursor.getColumnIndexOrThrow("repeat_every");
      final int _cursorIndexOfRecurringEndsOn = _cursor.getColumnIndexOrThrow("recurring_ends_on");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChecklistTitle = _cursor.getColumnIndexOrThrow("checklistTitle");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("type_checklist");
      final int _cursorIndexOfTerms = _cursor.getColumnIndexOrThrow("terms");
      final int _cursorIndexOfTermsText = _cursor.getColumnIndexOrThrow("terms_text");
      final int _cursorIndexOfVideoLink = _cursor.getColumnIndexOrThrow("video_link");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfActive_1 = _cursor.getColumnIndexOrThrow("active_checklist");
      final int _cursorIndexOfCommentrequired = _cursor.getColumnIndexOrThrow("commentrequired");
      final int _cursorIndexOfSiteid_1 = _cursor.getColumnIndexOrThrow("siteid_checklist");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfAgreeTerms = _cursor.getColumnIndexOrThrow("agree_terms");
      final int _cursorIndexOfIsCheckedListFilled = _cursor.getColumnIndexOrThrow("isCheckedListFilled");
      final int _cursorIndexOfAgreeDateTime = _cursor.getColumnIndexOrThrow("agreeDateTime");
      final int _cursorIndexOfSections = _cursor.getColumnIndexOrThrow("sections");
      // Presized to the row count and empty when the type has no rows.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // One object per row, in no set order because the SQL has no ORDER BY.
      while(_cursor.moveToNext()) {
        final MDCheckList _tmpChecklistObject;
        // The same all-null rule, written as a negated test, so the build branch comes first.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections))) {
          _tmpChecklistObject = new MDCheckList();
          _tmpChecklistObject.setId(_cursor.getString(_cursorIndexOfId));
          _tmpChecklistObject.setChecklistTitle(_cursor.getString(_cursorIndexOfChecklistTitle));
          _tmpChecklistObject.setModuleName(_cursor.getString(_cursorIndexOfModuleName));
          _tmpChecklistObject.setType(_cursor.getString(_cursorIndexOfType_1));
          _tmpChecklistObject.setTerms(_cursor.getString(_cursorIndexOfTerms));
          _tmpChecklistObject.setTerms_text(_cursor.getString(_cursorIndexOfTermsText));
          _tmpChecklistObject.setVideo_link(_cursor.getString(_cursorIndexOfVideoLink));
          _tmpChecklistObject.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpChecklistObject.setActive(_cursor.getString(_cursorIndexOfActive_1));
          _tmpChecklistObject.setCommentrequired(_cursor.getString(_cursorIndexOfCommentrequired));
          _tmpChecklistObject.setSiteid(_cursor.getString(_cursorIndexOfSiteid_1));
          _tmpChecklistObject.setComment(_cursor.getString(_cursorIndexOfComment));
          _tmpChecklistObject.setAgree_terms(_cursor.getString(_cursorIndexOfAgreeTerms));
          _tmpChecklistObject.setIsCheckedListFilled(_cursor.getString(_cursorIndexOfIsCheckedListFilled));
          _tmpChecklistObject.setAgreeDateTime(_cursor.getString(_cursorIndexOfAgreeDateTime));
          // The sections list comes from fromString applied to the stored text, as in every other
          // reader.
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_cursor.getString(_cursorIndexOfSections)));
        }  else  {
          // No nested column holds a value in this row, so the nested checklist is null.
          _tmpChecklistObject = null;
        }
        // The outer object is created after the nested checklist has been decided.
        final MDEnhancedChecklist _item;
        _item = new MDEnhancedChecklist();
        _item.setWrid(_cursor.getString(_cursorIndexOfWrid));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setProperty(_cursor.getString(_cursorIndexOfProperty));
        _item.setAsset(_cursor.getString(_cursorIndexOfAsset));
        _item.setMaintenance_issue(_cursor.getString(_cursorIndexOfMaintenanceIssue));
        _item.setMaintenance_type(_cursor.getString(_cursorIndexOfMaintenanceType));
        _item.setPriority(_cursor.getString(_cursorIndexOfPriority));
        _item.setReq_completion_date(_cursor.getString(_cursorIndexOfReqCompletionDate));
        _item.setRequested_by(_cursor.getString(_cursorIndexOfRequestedBy));
        _item.setVulnerable_occupier(_cursor.getString(_cursorIndexOfVulnerableOccupier));
        _item.setActive(_cursor.getString(_cursorIndexOfActive));
        _item.setAddress_1(_cursor.getString(_cursorIndexOfAddress1));
        _item.setAddress_2(_cursor.getString(_cursorIndexOfAddress2));
        _item.setAssigned_to(_cursor.getString(_cursorIndexOfAssignedTo));
        _item.setAssigned_user(_cursor.getString(_cursorIndexOfAssignedUser));
        _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry_id(_cursor.getString(_cursorIndexOfCountryId));
        _item.setCreated(_cursor.getString(_cursorIndexOfCreated));
        _item.setCreated_by(_cursor.getString(_cursorIndexOfCreatedBy));
        _item.setEventsfor(_cursor.getString(_cursorIndexOfEventsfor));
        _item.setRoom_no(_cursor.getString(_cursorIndexOfRoomNo));
        _item.setImage_after(_cursor.getString(_cursorIndexOfImageAfter));
        _item.setImage_before(_cursor.getString(_cursorIndexOfImageBefore));
        _item.setIsDraft(_cursor.getString(_cursorIndexOfIsDraft));
        _item.setIsUpdated(_cursor.getString(_cursorIndexOfIsUpdated));
        _item.setModified(_cursor.getString(_cursorIndexOfModified));
        _item.setModified_by(_cursor.getString(_cursorIndexOfModifiedBy));
        _item.setOpen_requestno(_cursor.getString(_cursorIndexOfOpenRequestno));
        _item.setPermission(_cursor.getString(_cursorIndexOfPermission));
        _item.setPostal_code(_cursor.getString(_cursorIndexOfPostalCode));
        _item.setExpected_Start_Date(_cursor.getString(_cursorIndexOfExpectedStartDate));
        _item.setActual_Completion_Date(_cursor.getString(_cursorIndexOfActualCompletionDate));
        _item.setCompletion_notes(_cursor.getString(_cursorIndexOfCompletionNotes));
        _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
        _item.setRoot_cause(_cursor.getString(_cursorIndexOfRootCause));
        _item.setSolution(_cursor.getString(_cursorIndexOfSolution));
        _item.setSiteid(_cursor.getString(_cursorIndexOfSiteid));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setSummary_of_issues(_cursor.getString(_cursorIndexOfSummaryOfIssues));
        _item.setWork_instructions(_cursor.getString(_cursorIndexOfWorkInstructions));
        _item.setAllocated_asset(_cursor.getString(_cursorIndexOfAllocatedAsset));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setChecklist(_cursor.getString(_cursorIndexOfChecklist));
        _item.setExpected_Completion_Date(_cursor.getString(_cursorIndexOfExpectedCompletionDate));
        _item.setRecurrence(_cursor.getString(_cursorIndexOfRecurrence));
        _item.setRepeat_every(_cursor.getString(_cursorIndexOfRepeatEvery));
        _item.setRecurring_ends_on(_cursor.getString(_cursorIndexOfRecurringEndsOn));
        _item.setCreation_date(_cursor.getString(_cursorIndexOfCreationDate));
        // The nested checklist, or null, is attached to the outer object.
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      // Returns the filled list. When called from getLiveData, this list is the value its
      // observers receive.
      return _result;
    } finally {
      // Cleanup runs even when a row fails to map, so no cursor or pooled statement is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
