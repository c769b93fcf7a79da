package com.obdetro.resinity.database.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.obdetro.resinity.model.Checklist.CheckListSectionConverter;
import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access implementation for the enhanced checklist table. Each row maps to an
 * MDEnhancedChecklist with an optional embedded MDCheckList.
 */
public final class EnhancedChecklistDao_Impl implements EnhancedChecklistDao {
  private final RoomDatabase __db;

  /**
   * Returns every enhanced checklist flagged as updated locally, reading the whole row including
   * the embedded checklist columns. This runs on the calling thread through RoomDatabase.query, so
   * it blocks until all rows are mapped.
   */
  @Override
  public List<MDEnhancedChecklist> getUNSyncChecklist() {
    // The filter compares isUpdated to the text '1', matching the string-typed setIsUpdated below.
    // Rows marked with any other value, including NULL, are not returned as unsynced.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist where isUpdated = '1'";
    // The query has no bind arguments, hence an argument count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name before iterating, so the query must select every
      // column listed here. getColumnIndexOrThrow fails the whole call if any column is absent
      // from the table.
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
      // The embedded checklist's type, active and siteid are stored under suffixed column names so
      // they do not collide with the parent's type, active and siteid columns read above.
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
      // The list is presized to the cursor's row count, so an empty result gives an empty list,
      // never null.
      final List<MDEnhancedChecklist> _result = new ArrayList<MDEnhancedChecklist>(_cursor.getCount());
      // Rows are copied in cursor order; the query has no ORDER BY, so no ordering of the returned
      // checklists is guaranteed.
      while(_cursor.moveToNext()) {
        final MDEnhancedChecklist _item;
        _item = new MDEnhancedChecklist();
        // Every field is read with getString, so NULL columns become null fields and numeric
        // columns arrive as their text form.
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
        // The embedded MDCheckList is built only when at least one of its sixteen columns is
        // non-null. A row whose checklist columns are all NULL yields a null checklist object
        // rather than an empty one, so callers of getChecklistObject() must handle null.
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
          // The sections column holds serialized text that CheckListSectionConverter turns back
          // into section objects. It is read even when NULL, so the converter may receive null
          // here when other checklist columns are set.
          _tmp = _cursor.getString(_cursorIndexOfSections);
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_tmp));
        }  else  {
          // Reached only when every checklist column is NULL; a single non-null column, even an
          // empty string, produces an object instead.
          _tmpChecklistObject = null;
        }
        _item.setChecklistObject(_tmpChecklistObject);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
