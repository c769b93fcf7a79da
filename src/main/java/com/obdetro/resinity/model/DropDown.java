/*
 * Holds one name and id pair, plus an optional order string, for a search dialog to list. getTitle
 * gives the library the name, and Serializable lets instances be written with Java serialization.
 */
package com.obdetro.resinity.model;

import ir.mirrajabi.searchdialog.core.Searchable;

import java.io.Serializable;

public class DropDown implements Searchable, Serializable{
    private String name;
    private String id;

    /**
     * Only the three-argument constructor sets this, so otherwise getOrder returns null.
     */
    private String order;

    public DropDown(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public DropDown(String name, String id, String order) {
        this.name = name;
        this.id = id;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public DropDown setTitle(String name, String id) {
        this.name = name;
        this.id = id;
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
