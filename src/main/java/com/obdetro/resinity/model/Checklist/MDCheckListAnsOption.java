/*
 * Holds one answer option's text and whether it is currently selected.
 */
package com.obdetro.resinity.model.Checklist;

public class MDCheckListAnsOption {
    public String option_text;
    public boolean isSelect = false;
}
