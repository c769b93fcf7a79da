package com.obdetro.resinity.database.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.obdetro.resinity.model.Checklist.CheckListSectionConverter;
import com.obdetro.resinity.model.Checklist.MDCheckList;
import com.obdetro.resinity.model.MDEnhancedChecklist;

/**
 * Room-backed implementation of {@link EnhancedChecklistDao}.
 */
public final class EnhancedChecklistDao_Impl implements EnhancedChecklistDao {
  private final RoomDatabase __db;

  /**
   * Looks up one enhanced checklist by its wrid and returns it with its embedded checklist, or
   * null when no row matches. Every column is read as a String, so numeric values stored in the
   * table come back as their text form.
   */
  @Override
  public MDEnhancedChecklist findByID(String value) {
    // LIKE rather than = means an argument holding % or _ acts as a wildcard, and SQLite's LIKE
    // ignores ASCII case, so "ABC" finds a row stored as "abc". LIMIT 1 keeps only the first match
    // in whatever order SQLite returns rows when several match.
    final String _sql = "SELECT * FROM tbl_enhancedChecklist WHERE wrid LIKE ? LIMIT 1";
    // The statement is taken from Room's shared pool sized for one bound argument. It must go back
    // through release() in the finally block, or the pooled object is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Any comparison with NULL is never true, so a null
    // value always yields an empty cursor and the method returns null.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    // The query runs before the try block, so if it throws there is no cursor to close. Once it
    // returns, the finally block closes the cursor and releases the statement on every path,
    // including a missing column.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before any row is read. getColumnIndexOrThrow
      // fails with IllegalArgumentException when the table lacks a column, so renaming a column
      // here or in the schema without the other breaks every call, even when no row matches.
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
      // From here down the columns belong to the embedded MDCheckList. Several carry a suffix
      // (type_checklist, active_checklist, siteid_checklist) so they do not clash with the
      // parent's own type, active and siteid columns in the same row.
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
      // Only the first row is used. An empty cursor gives a null result rather than an empty
      // object, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final MDCheckList _tmpChecklistObject;
        final boolean _tmp;
        // The embedded checklist exists only if at least one of its sixteen columns is non-null. A
        // row where all of them are null is read as "no checklist attached" and leaves
        // checklistObject null. Adding a checklist column without adding it to this test would let
        // a row holding only that value lose it.
        _tmp = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChecklistTitle) && _cursor.isNull(_cursorIndexOfModuleName) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfTermsText) && _cursor.isNull(_cursorIndexOfVideoLink) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfActive_1) && _cursor.isNull(_cursorIndexOfCommentrequired) && _cursor.isNull(_cursorIndexOfSiteid_1) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAgreeTerms) && _cursor.isNull(_cursorIndexOfIsCheckedListFilled) && _cursor.isNull(_cursorIndexOfAgreeDateTime) && _cursor.isNull(_cursorIndexOfSections);
        if (_tmp) {
          _tmpChecklistObject = null;
        } else {
          // Setters are called one by one, so MDCheckList needs a no-argument constructor and a
          // setter for each mapped column. Any column that is null inside a partly filled
          // checklist reaches its setter as a Java null.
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
          // The sections column holds serialized text that CheckListSectionConverter.fromString
          // turns back into the sections value. This column can be null here when other checklist
          // columns are not, and fromString receives that null.
          _tmp_1 = _cursor.getString(_cursorIndexOfSections);
          _tmpChecklistObject.setSections(CheckListSectionConverter.fromString(_tmp_1));
        }
        // The parent object is built only after the embedded checklist is settled, and the
        // checklist is attached last. If the shape test above throws, no partly filled parent
        // escapes.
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
        // This reads the parent's active column. The local name carries the _1 suffix because
        // _tmpActive was already taken by the checklist's active_checklist value above.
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
        // _tmpSiteid is declared again here. That is legal because the earlier one lives only
        // inside the else block. This one reads the parent's siteid column, not siteid_checklist.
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
        // The parent's type column goes to MDEnhancedChecklist.setType. The checklist's own type
        // came from type_checklist, so the two values stay independent.
        _tmpType_1 = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType_1);
        final String _tmpChecklist;
        // The plain checklist column is a separate String field on the parent. It is set
        // independently of the embedded checklistObject, and nothing here checks that the two
        // agree.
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
        // The checklist may be null here, either because all its columns were null or because none
        // were stored, and it is set as null in that case.
        _result.setChecklistObject(_tmpChecklistObject);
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
