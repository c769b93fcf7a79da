/*
 * Declares data operations for MDChecklistType records: bulk insert, single update, clearing all,
 * reading all once or as LiveData, and lookup by id or name.
 */
package com.obdetro.resinity.database.dao;

import androidx.lifecycle.LiveData;

import com.obdetro.resinity.model.MDChecklistType;

import java.util.List;

public interface ChecklistTypes {

    void insert(List<MDChecklistType> tempMaster);

    void update(MDChecklistType data);

    void deleteAll();

    LiveData<List<MDChecklistType>> getLiveData();

    List<MDChecklistType> getAll();

    MDChecklistType findById(String ID);

    MDChecklistType findByName(String NAME);

}
