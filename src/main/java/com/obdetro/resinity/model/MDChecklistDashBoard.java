package com.obdetro.resinity.model;

/**
 * A checklist summary shown on a dashboard row, kept as JSON in the checklists columns. id is the
 * checklist's wrid; totatSections "-1" marks a checklist created on this device.
 */
public class MDChecklistDashBoard {
    private String id;
    private String title;
    private String dueDate;
    private String totatSections;
    private String priority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getTotatSections() {
        return totatSections;
    }

    public void setTotatSections(String totatSections) {
        this.totatSections = totatSections;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
