/*
 * Models one choice of a question: its text, two further strings, an optional list of follow-up
 * MDQuestion entries, and two boolean flags. It is a Parcelable whose writes and reads run in the
 * same order, and the nested questions are flattened through MDQuestion's own parceling.
 */
package com.obdetro.resinity.model.Checklist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MDOptions implements Parcelable {
    private String option_text;
    private String notification;
    private String wo_exception;
    /**
     * Questions nested under this option; since MDQuestion holds MDOptions in turn, the model can
     * nest to any depth.
     */
    private List<MDQuestion> child_questions;
    private boolean isSelect;
    private boolean isChildAnswerRequired;

    public MDOptions() {
    }

    protected MDOptions(Parcel in) {
        option_text = in.readString();
        notification = in.readString();
        wo_exception = in.readString();
        // Each child question is rebuilt by MDQuestion.CREATOR, which recurses back into MDOptions
        // for that question's own options.
        child_questions = in.createTypedArrayList(MDQuestion.CREATOR);
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        isSelect = in.readByte() != 0;
        isChildAnswerRequired = in.readByte() != 0;
    }

    public static final Creator<MDOptions> CREATOR = new Creator<MDOptions>() {
        @Override
        public MDOptions createFromParcel(Parcel in) {
            return new MDOptions(in);
        }

        @Override
        public MDOptions[] newArray(int size) {
            return new MDOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(option_text);
        dest.writeString(notification);
        dest.writeString(wo_exception);
        dest.writeTypedList(child_questions);
        // true becomes 1 and false becomes 0, matching the reads in the Parcel constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isChildAnswerRequired ? 1 : 0));
    }
    // getter and setter

    public String getOption_text() {
        return option_text;
    }

    public void setOption_text(String option_text) {
        this.option_text = option_text;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getWo_exception() {
        return wo_exception;
    }

    public void setWo_exception(String wo_exception) {
        this.wo_exception = wo_exception;
    }

    public List<MDQuestion> getChild_questions() {
        return child_questions;
    }

    public void setChild_questions(List<MDQuestion> child_questions) {
        this.child_questions = child_questions;
    }

    /**
     * isSelect is false unless it is set here or read from a parcel, since booleans default to
     * false.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isChildAnswerRequired() {
        return isChildAnswerRequired;
    }

    public void setChildAnswerRequired(boolean childAnswerRequired) {
        isChildAnswerRequired = childAnswerRequired;
    }
}
