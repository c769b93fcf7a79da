package com.obdetro.resinity.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obdetro.resinity.model.Checklist.CheckListSectionConverter;
import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDEnhancedChecklist;

/**
 * Room implementation of {@link EnhancedChecklistDao}. The constructor sets up the insert,
 * update and delete-all statements used for enhanced checklists.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnhancedChecklistDao_Impl implements EnhancedChecklistDao {
  // Room database that owns the connection; all three statements below are created against it.
  private final RoomDatabase __db;

  // Writes a whole row with INSERT OR REPLACE, so inserting a checklist whose key already exists
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfMDEnhancedChecklist;

  // Rewrites every column of the row matched by wrid; the entity's wrid is bound twice, as the new
  // value and as the WHERE key.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMDEnhancedChecklist;

  // One reusable statement that empties tbl_enhancedChecklist.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the statement holders here; no SQL runs until a DAO method uses one of them.
  public EnhancedChecklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMDEnhancedChecklist = new EntityInsertionAdapter<MDEnhancedChecklist>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes: wrid is 1, creation_date is 50, and the
        // MDCheckList columns run from id at 51 to sections at 66. A column added, removed or
        // moved here must be moved the same way in bind below and in the UPDATE, or values land in
        // the wrong columns. There are 66 placeholders, one per column. The names type_checklist,
        // active_checklist and siteid_checklist hold the nested checklist's type, active and
        // siteid, so they do not clash with the outer type, active and siteid columns.
        return "INSERT OR REPLACE INTO `tbl_enhancedChecklist`(`wrid`,`title`,`status`,`property`,`asset`,`maintenance_issue`,`maintenance_type`,`priority`,`req_completion_date`,`requested_by`,`vulnerable_occupier`,`active`,`address_1`,`address_2`,`assigned_to`,`assigned_user`,`barcode`,`city`,`country_id`,`created`,`created_by`,`eventsfor`,`room_no`,`image_after`,`image_before`,`isDraft`,`isUpdated`,`modified`,`modified_by`,`open_requestno`,`permission`,`postal_code`,`Expected_Start_Date`,`Actual_Completion_Date`,`completion_notes`,`problem`,`root_cause`,`solution`,`siteid`,`state`,`summary_of_issues`,`work_instructions`,`allocated_asset`,`type`,`checklist`,`Expected_Completion_Date`,`recurrence`,`repeat_every`,`recurring_ends_on`,`creation_date`,`id`,`checklistTitle`,`moduleName`,`type_checklist`,`terms`,`terms_text`,`video_link`,`description`,`active_checklist`,`commentrequired`,`siteid_checklist`,`comment`,`agree_terms`,`isCheckedListFilled`,`agreeDateTime`,`sections`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one MDEnhancedChecklist to the insert. Every index from 1 to 66 gets either a string
      // or an explicit NULL, so each row is fully specified and no value from an earlier row can
      // carry over. Every field is stored as text, including flags such as isDraft and isUpdated.
      @Override
      public void bind(SupportSQLiteStatement stmt, MDEnhancedChecklist value) {
        // A null getter result becomes SQL NULL. Passing null to bindString is not used here, and
        // the same pattern repeats for every column.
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
        // The nested MDCheckList is stored flat in columns 51 to 66 of the same row, not in its
        // own table.
        final MDCheckList _tmpChecklistObject = value.getChecklistObject();
        // When there is no nested checklist, the else branch binds NULL to all sixteen of its
        // columns. Because REPLACE writes the whole row, this also clears any checklist data an
        // older row with the same key had.
        if (_tmpChecklistObject != null) {
          // The checklist's own id goes to column 51 (id). It is separate from wrid, which
          // identifies the enhanced checklist row.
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
          // The nested type is bound to type_checklist at 54, not to the outer type column at 44.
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
          // The nested active value is bound to active_checklist at 59, apart from the outer
          // active value at 12.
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
          // The nested siteid is bound to siteid_checklist at 61, apart from the outer siteid at
          // 39.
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
          // Sections are turned into one string by CheckListSectionConverter before binding. If
          // the converter returns null, for example for a null list, the column is stored as NULL.
          final String _tmp = CheckListSectionConverter.fromArrayList(_tmpChecklistObject.getSections());
          if (_tmp == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmp);
          }
        } else {
          // All sixteen embedded columns, 51 to 66, must be covered here. A column added to
          // MDCheckList needs a NULL bind here as well as a value bind above.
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
    // UPDATE OR REPLACE: if the new values hit a uniqueness conflict with another row, SQLite
    // deletes the conflicting row and the update goes ahead instead of failing.
    this.__updateAdapterOfMDEnhancedChecklist = new EntityDeletionOrUpdateAdapter<MDEnhancedChecklist>(__db) {
      @Override
      public String createQuery() {
        // The SET list must keep the same 66-column order as the INSERT so the shared bind layout
        // stays valid. Placeholder 67 is the wrid in the WHERE clause. A row whose stored wrid
        // differs from the entity's wrid is never touched.
        return "UPDATE OR REPLACE `tbl_enhancedChecklist` SET `wrid` = ?,`title` = ?,`status` = ?,`property` = ?,`asset` = ?,`maintenance_issue` = ?,`maintenance_type` = ?,`priority` = ?,`req_completion_date` = ?,`requested_by` = ?,`vulnerable_occupier` = ?,`active` = ?,`address_1` = ?,`address_2` = ?,`assigned_to` = ?,`assigned_user` = ?,`barcode` = ?,`city` = ?,`country_id` = ?,`created` = ?,`created_by` = ?,`eventsfor` = ?,`room_no` = ?,`image_after` = ?,`image_before` = ?,`isDraft` = ?,`isUpdated` = ?,`modified` = ?,`modified_by` = ?,`open_requestno` = ?,`permission` = ?,`postal_code` = ?,`Expected_Start_Date` = ?,`Actual_Completion_Date` = ?,`completion_notes` = ?,`problem` = ?,`root_cause` = ?,`solution` = ?,`siteid` = ?,`state` = ?,`summary_of_issues` = ?,`work_instructions` = ?,`allocated_asset` = ?,`type` = ?,`checklist` = ?,`Expected_Completion_Date` = ?,`recurrence` = ?,`repeat_every` = ?,`recurring_ends_on` = ?,`creation_date` = ?,`id` = ?,`checklistTitle` = ?,`moduleName` = ?,`type_checklist` = ?,`terms` = ?,`terms_text` = ?,`video_link` = ?,`description` = ?,`active_checklist` = ?,`commentrequired` = ?,`siteid_checklist` = ?,`comment` = ?,`agree_terms` = ?,`isCheckedListFilled` = ?,`agreeDateTime` = ?,`sections` = ? WHERE `wrid` = ?";
      }

      // Binds indexes 1 to 66 in the same way as the insert, then binds index 67 for the WHERE
      // key.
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
        // Same flattening as the insert. With no nested checklist, an update sets columns 51 to 66
        // to NULL and so erases any checklist data already stored for this wrid.
        final MDCheckList _tmpChecklistObject = value.getChecklistObject();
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
          // Same section conversion as the insert, so both statements write sections in the same
          // form.
          final String _tmp = CheckListSectionConverter.fromArrayList(_tmpChecklistObject.getSections());
          if (_tmp == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmp);
          }
        } else {
          // NULL for every embedded column when the checklist object is absent. The indexes must
          // stay in step with the SET list.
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
        // The WHERE wrid = ? placeholder. When wrid is null, the condition is never true in SQL,
        // so the update changes no rows.
        if (value.getWrid() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getWrid());
        }
      }
    };
    // Deletes every row with no condition. Being a shared statement, it is compiled once and
    // reused across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_enhancedChecklist";
        return _query;
      }
    };
  }

}
