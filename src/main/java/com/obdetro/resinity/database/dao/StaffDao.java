package com.obdetro.resinity.database.dao;

import com.obdetro.resinity.model.MDStaff;

import java.util.List;

/**
 * DAO contract for staff stored as MDStaff rows.
 */
public interface StaffDao {

    List<MDStaff> getAll();

    /**
     * Lookup by id; null when nothing matches.
     */
    MDStaff findByID(String id);

    /**
     * Removes every staff row; insert(List) can then refill the table.
     */
    void deleteAll();

    /**
     * Written with INSERT OR REPLACE in StaffDao_Impl, so a clashing row replaces the stored one.
     */
    void insert(List<MDStaff> staffList);

}
