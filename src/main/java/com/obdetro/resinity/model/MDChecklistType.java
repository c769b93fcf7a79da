/*
 * Model for one checklist type, filled by Gson from JSON and passed between screens as a
 * Parcelable. The parcel holds values without names, so writeToParcel and the Parcel constructor
 * must keep the same field order. A new field has to be added at the same point in both. Because
 * checklists is left out, a parcelled copy comes back with checklists null.
 */
package com.obdetro.resinity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A checklist type, row of tbl_checklist_types. Parcel order: id, title, type, icon, the two
 * counts; checklists is not parcelled, as in MDDashboard.
 */
public class MDChecklistType implements Parcelable {

    /**
     * Parcelable requires this static CREATOR, which Android uses to rebuild single instances and
     * arrays from a parcel.
     */
    public static final Creator<MDChecklistType> CREATOR = new Creator<MDChecklistType>() {
        @Override
        public MDChecklistType createFromParcel(Parcel in) {
            return new MDChecklistType(in);
        }

        @Override
        public MDChecklistType[] newArray(int size) {
            return new MDChecklistType[size];
        }
    };

    private String id;
    private String title;
    private String type;
    private String icon;
    /**
     * Gson fills these from the JSON keys total_checklists and completed_checklists. A missing key
     * leaves 0.
     */
    @SerializedName("total_checklists")
    private int totalChecklist;
    @SerializedName("completed_checklists")
    private int completedChecklist;
    private List<MDChecklistDashBoard> checklists;

    /**
     * Empty constructor for Gson and for building an instance with the setters.
     */
    public MDChecklistType() {
    }

    protected MDChecklistType(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        icon = in.readString();
        // The ints are read in the order they were written: total before completed.
        totalChecklist = in.readInt();
        completedChecklist = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(icon);
        dest.writeInt(totalChecklist);
        dest.writeInt(completedChecklist);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTotalChecklist() {
        return totalChecklist;
    }

    public void setTotalChecklist(int totalChecklist) {
        this.totalChecklist = totalChecklist;
    }

    public int getCompletedChecklist() {
        return completedChecklist;
    }

    public void setCompletedChecklist(int completedChecklist) {
        this.completedChecklist = completedChecklist;
    }

    public List<MDChecklistDashBoard> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<MDChecklistDashBoard> checklists) {
        this.checklists = checklists;
    }
}
