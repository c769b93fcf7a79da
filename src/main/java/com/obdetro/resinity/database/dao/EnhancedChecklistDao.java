package com.obdetro.resinity.database.dao;

import androidx.lifecycle.LiveData;

import com.obdetro.resinity.model.MDEnhancedChecklist;

import java.util.List;

/**
 * DAO contract for enhanced checklists stored as MDEnhancedChecklist rows.
 */
public interface EnhancedChecklistDao {

    /**
     * Looks up a single checklist by its id.
     */
    MDEnhancedChecklist findByID(String value);

    List<MDEnhancedChecklist> getPrioritysChecklist(String priority, String type);

    List<MDEnhancedChecklist> getStatusChecklist(String status, String type);

    List<MDEnhancedChecklist> getRecurrentChecklist(String repeat_every, String type);

    /**
     * The open checklists of a type.
     */
    List<MDEnhancedChecklist> getAllChecklist(String type);

    /**
     * The rows changed on this device (isUpdated "1").
     */
    List<MDEnhancedChecklist> getUNSyncChecklist();

    List<MDEnhancedChecklist> getAllComplete(String type);

    List<MDEnhancedChecklist> getAll(String type);

    /**
     * The rows of getAll(type), held as LiveData for observers.
     */
    LiveData<List<MDEnhancedChecklist>> getLiveData(String type);

    void insert(MDEnhancedChecklist checklist);

    /**
     * Inserts a whole list of checklists at once, alongside the single-row insert above.
     */
    void insert(List<MDEnhancedChecklist> checklists);

    void update(MDEnhancedChecklist checklist);

    void deleteAll();

}
