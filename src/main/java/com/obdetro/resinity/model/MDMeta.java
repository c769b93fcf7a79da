/*
 * Holds a message string and an int status as public fields.
 */
package com.obdetro.resinity.model;

public class MDMeta {

    public String message;
    public int status;

    public MDMeta() {
    }

}
