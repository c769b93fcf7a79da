/*
 * Models one checklist with its text, flags and ordered sections, and lets it pass between Android
 * components as a Parcelable. Every scalar is a String, including flag-like values such as active
 * and agree_terms. writeToParcel emits them in a fixed order, and the Parcel constructor reads
 * them back in that same order. Sections go last as a typed list, so each MDSession, and through
 * it every question and option, is flattened into the same parcel. The getters and setters hand
 * out and store the field values directly.
 */
package com.obdetro.resinity.model.Checklist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MDCheckList implements Parcelable {
    private String id;
    private String checklistTitle;
    private String type;
    private String terms;
    private String terms_text;
    private String video_link;
    private String description;
    private String active;
    private String commentrequired;
    private String moduleName;
    private String siteid;
    private String comment;
    private String agree_terms;
    private String isCheckedListFilled;
    /**
     * Only objects from the no-arg constructor keep this empty string; the Parcel constructor
     * overwrites it with whatever was written, which can be null.
     */
    private String agreeDateTime = "";
    /**
     * A null list is written as a null marker and read back as null, not as an empty list.
     */
    private List<MDSession> sections;

    public MDCheckList() {
    }

    // Parcelable implementation
    protected MDCheckList(Parcel in) {
        id = in.readString();
        checklistTitle = in.readString();
        // moduleName is read third, after checklistTitle, which matches the write order rather
        // than the declaration order; swapping any read shifts every later value.
        moduleName = in.readString();
        type = in.readString();
        terms = in.readString();
        terms_text = in.readString();
        video_link = in.readString();
        description = in.readString();
        active = in.readString();
        commentrequired = in.readString();
        siteid = in.readString();
        comment = in.readString();
        agree_terms = in.readString();
        isCheckedListFilled = in.readString();
        agreeDateTime = in.readString();
        // Read last because it is written last; MDSession.CREATOR rebuilds each element.
        sections = in.createTypedArrayList(MDSession.CREATOR);
    }

    /**
     * Android uses this to rebuild checklists from a parcel and to size arrays of them.
     */
    public static final Creator<MDCheckList> CREATOR = new Creator<MDCheckList>() {
        @Override
        public MDCheckList createFromParcel(Parcel in) {
            return new MDCheckList(in);
        }

        @Override
        public MDCheckList[] newArray(int size) {
            return new MDCheckList[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(checklistTitle);
        dest.writeString(moduleName);
        dest.writeString(type);
        dest.writeString(terms);
        dest.writeString(terms_text);
        dest.writeString(video_link);
        dest.writeString(description);
        dest.writeString(active);
        dest.writeString(commentrequired);
        dest.writeString(siteid);
        dest.writeString(comment);
        dest.writeString(agree_terms);
        dest.writeString(isCheckedListFilled);
        dest.writeString(agreeDateTime);
        // Calls writeToParcel on each section in turn, which nests their questions inside this
        // parcel.
        dest.writeTypedList(sections);
    }
    // Getter and Setter methods
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChecklistTitle() {
        return checklistTitle;
    }

    public void setChecklistTitle(String checklistTitle) {
        this.checklistTitle = checklistTitle;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTerms_text() {
        return terms_text;
    }

    public void setTerms_text(String terms_text) {
        this.terms_text = terms_text;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCommentrequired() {
        return commentrequired;
    }

    public void setCommentrequired(String commentrequired) {
        this.commentrequired = commentrequired;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAgree_terms() {
        return agree_terms;
    }

    public void setAgree_terms(String agree_terms) {
        this.agree_terms = agree_terms;
    }

    public String getIsCheckedListFilled() {
        return isCheckedListFilled;
    }

    public void setIsCheckedListFilled(String isCheckedListFilled) {
        this.isCheckedListFilled = isCheckedListFilled;
    }

    public String getAgreeDateTime() {
        return agreeDateTime;
    }

    public void setAgreeDateTime(String agreeDateTime) {
        this.agreeDateTime = agreeDateTime;
    }

    /**
     * Returns the stored list itself, so edits made through it change this checklist.
     */
    public List<MDSession> getSections() {
        return sections;
    }

    public void setSections(List<MDSession> sections) {
        this.sections = sections;
    }
}
