/*
 * Declares Room queries for the checklist template table: full reads, LiveData reads ordered by
 * sort, a filter by external reference id, delete-all, bulk insert and update. One lookup reads
 * the staff table.
 */
package com.obdetro.resinity.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.obdetro.resinity.model.MDStaff;
import com.obdetro.resinity.model.MdChecklistTemplate;

import java.util.List;

@Dao
public interface ChecklistTemplateDao {

    @Query("SELECT * FROM MdChecklistTemplates")
    List<MdChecklistTemplate> getAll();

    @Query("SELECT * FROM MdChecklistTemplates ORDER BY sort")
    LiveData<List<MdChecklistTemplate>> getLiveData();

    @Query("SELECT * FROM MdChecklistTemplates WHERE checklist_external_reference_id = :type ORDER BY sort")
    List<MdChecklistTemplate> getAllType(String type);

    @Query("DELETE FROM MdChecklistTemplates")
    void deleteAll();

    /**
     * Uses LIKE, so % or _ in the pin act as wildcards. Only the first match is returned, and null
     * when none matches.
     */
    @Query("SELECT * FROM staff WHERE id_in_company LIKE :pinCode LIMIT 1")
    MDStaff findByID(String pinCode);

    /**
     * Room's default conflict strategy aborts, so a duplicate primary key makes the whole insert
     * throw.
     */
    @Insert
    void insert(List<MdChecklistTemplate> checklistTemplateList);

    /**
     * The row to change is found by the entity's primary key.
     */
    @Update
    void update(MdChecklistTemplate mdChecklistTypeItem);

}
