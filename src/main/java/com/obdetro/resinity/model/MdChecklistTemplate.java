/*
 * Describes one checklist template with its terms, video link, comment rules, agreement state and
 * a list of MDSession sections, and is passed between Android components as a Parcelable.
 * writeToParcel writes fifteen strings and then the typed section list, and the Parcel constructor
 * reads them back in that same order, so the two must change together. The accessors only read and
 * assign.
 */
package com.obdetro.resinity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdetro.resinity.model.Checklist.MDSession;

import java.util.List;

public class MdChecklistTemplate implements Parcelable {

    /**
     * Rebuilds instances from a Parcel for Android; newArray only allocates an array of null
     * slots.
     */
    public static final Creator<MdChecklistTemplate> CREATOR = new Creator<MdChecklistTemplate>() {
        @Override
        public MdChecklistTemplate createFromParcel(Parcel in) {
            return new MdChecklistTemplate(in);
        }

        @Override
        public MdChecklistTemplate[] newArray(int size) {
            return new MdChecklistTemplate[size];
        }
    };

    private String id;

    private String checklistTitle;

    private String moduleName;

    private String type;

    private String terms;

    private String terms_text;

    private String video_link;

    private String description;

    private String active;

    private String commentrequired;

    private String siteid;

    private String comment;

    private String agree_terms;

    private String isCheckedListFilled;

    /**
     * Starts as an empty string for objects built with the no-argument constructor; the Parcel
     * constructor replaces it with the written value, which may be null.
     */
    private String agreeDateTime = "";

    /**
     * Each MDSession is parcelled through its own CREATOR, and a null list stays null across a
     * round trip rather than becoming empty.
     */
    private List<MDSession> sections;

    /**
     * Leaves all fields null except agreeDateTime, which is empty.
     */
    public MdChecklistTemplate() {
    }

    /**
     * Reads each field in writeToParcel's order. For example, id comes first and agreeDateTime
     * fifteenth, so a shifted line would put one string into the next field.
     */
    protected MdChecklistTemplate(Parcel in) {
        id = in.readString();
        checklistTitle = in.readString();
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
        // createTypedArrayList builds a new ArrayList from the stream, using MDSession.CREATOR for
        // each element.
        sections = in.createTypedArrayList(MDSession.CREATOR);
    }

    /**
     * Writes the fifteen strings in declaration order and then the section list, which must stay
     * last to match the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeTypedList(sections);
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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

    /**
     * The value is returned as a string, with no boolean conversion here.
     */
    public String getIsCheckedListFilled() {
        return isCheckedListFilled;
    }

    public void setIsCheckedListFilled(String isCheckedListFilled) {
        this.isCheckedListFilled = isCheckedListFilled;
    }

    public String getAgreeDateTime() {
        return agreeDateTime;
    }

    /**
     * Any string, null included, replaces the empty default.
     */
    public void setAgreeDateTime(String agreeDateTime) {
        this.agreeDateTime = agreeDateTime;
    }

    /**
     * Returns the stored list itself, so changes to it affect this template; it may be null.
     */
    public List<MDSession> getSections() {
        return sections;
    }

    /**
     * Keeps the given reference; no copy is made.
     */
    public void setSections(List<MDSession> sections) {
        this.sections = sections;
    }
}
