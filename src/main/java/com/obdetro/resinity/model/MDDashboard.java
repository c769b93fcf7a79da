/*
 * Carries one dashboard entry with its checklist counts and checklist types. Gson annotations map
 * it from JSON, and it is passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must always
 * change together.
 */
package com.obdetro.resinity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDDashboard implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<MDDashboard> CREATOR = new Creator<MDDashboard>() {
        @Override
        public MDDashboard createFromParcel(Parcel in) {
            return new MDDashboard(in);
        }

        @Override
        public MDDashboard[] newArray(int size) {
            return new MDDashboard[size];
        }
    };

    /**
     * With no SerializedName here, Gson matches the JSON key by the field name itself.
     */
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    /**
     * This default survives when the JSON has no icon key, because Gson builds the object through
     * the no-argument constructor. A Parcel round trip instead restores whatever was written, null
     * included.
     */
    @SerializedName("icon")
    private String icon="ic_status_checklist";
    @SerializedName("total_checklists")
    private int totalChecklist;
    @SerializedName("completed_checklists")
    private int completedChecklist;
    @SerializedName("checklist_types")
    private List<MDChecklistType> checklistTypes;
    /**
     * This field is neither annotated nor parcelled: writeToParcel skips it, so a copy rebuilt
     * from a Parcel has it null.
     */
    private List<MDChecklistDashBoard> checklists;

    public MDDashboard() {
    }

    protected MDDashboard(Parcel in) {
        id = in.readInt();
        type = in.readString();
        title = in.readString();
        icon = in.readString();
        totalChecklist = in.readInt();
        completedChecklist = in.readInt();
        // Reads the typed list through MDChecklistType's CREATOR; a null list written by
        // writeTypedList comes back as null, not empty.
        checklistTypes = in.createTypedArrayList(MDChecklistType.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeInt(totalChecklist);
        dest.writeInt(completedChecklist);
        dest.writeTypedList(checklistTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<MDChecklistType> getChecklistTypes() {
        return checklistTypes;
    }

    public void setChecklistTypes(List<MDChecklistType> checklistTypes) {
        this.checklistTypes = checklistTypes;
    }

    public List<MDChecklistDashBoard> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<MDChecklistDashBoard> checklists) {
        this.checklists = checklists;
    }
}
