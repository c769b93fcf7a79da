/*
 * Records one submitted answer as Strings: its ids, answer text and type, agreement details,
 * comment and attachment. It moves between Android components as a Parcelable. The Parcel
 * constructor reads the fifteen values in the exact order writeToParcel writes them.
 * MDChecklistKey uses CREATOR to rebuild lists of these answers, and the accessors read and store
 * the fields directly.
 */
package com.obdetro.resinity.model.Checklist;

import android.os.Parcel;
import android.os.Parcelable;

public class MDMultipalAns implements Parcelable {
    /**
     * Declared first but parceled last; the "0" default holds only for the no-arg constructor,
     * since the Parcel constructor overwrites it with the written value.
     */
    private String is_update = "0";
    private String id;
    private String relid;
    private String module;
    private String question_id;
    private String multiple_question_id;
    private String section_id;
    private String answer;
    private String answer_type;
    private String agree_terms;
    private String agreed_by;
    private String agreed_on;
    private String comment;
    private String submitted_by;
    private String comment_attachment;

    public MDMultipalAns() {
    }

    protected MDMultipalAns(Parcel in) {
        // Reads follow writeToParcel one for one, with id first and is_update fifteenth; a new
        // field must be added at the same position on both sides.
        id = in.readString();
        relid = in.readString();
        module = in.readString();
        question_id = in.readString();
        multiple_question_id = in.readString();
        section_id = in.readString();
        answer = in.readString();
        answer_type = in.readString();
        agree_terms = in.readString();
        agreed_by = in.readString();
        agreed_on = in.readString();
        comment = in.readString();
        submitted_by = in.readString();
        comment_attachment = in.readString();
        // Read last to match its write at the end of writeToParcel.
        is_update = in.readString();
    }

    /**
     * Used by Android and by MDChecklistKey's typed-list read to build each answer from the
     * parcel.
     */
    public static final Creator<MDMultipalAns> CREATOR = new Creator<MDMultipalAns>() {
        @Override
        public MDMultipalAns createFromParcel(Parcel in) {
            return new MDMultipalAns(in);
        }

        @Override
        public MDMultipalAns[] newArray(int size) {
            return new MDMultipalAns[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly, since parcel reads are positional
        // and carry no field names.
        dest.writeString(id);
        dest.writeString(relid);
        dest.writeString(module);
        dest.writeString(question_id);
        dest.writeString(multiple_question_id);
        dest.writeString(section_id);
        dest.writeString(answer);
        dest.writeString(answer_type);
        dest.writeString(agree_terms);
        dest.writeString(agreed_by);
        dest.writeString(agreed_on);
        dest.writeString(comment);
        dest.writeString(submitted_by);
        dest.writeString(comment_attachment);
        // Written last even though the field is declared first.
        dest.writeString(is_update);
    }

    // Getter and Setter pairs

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelid() {
        return relid;
    }

    public void setRelid(String relid) {
        this.relid = relid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getMultiple_question_id() {
        return multiple_question_id;
    }

    public void setMultiple_question_id(String multiple_question_id) {
        this.multiple_question_id = multiple_question_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * The answer stays a String whatever answer_type says; nothing here converts or checks it.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }

    public String getAgree_terms() {
        return agree_terms;
    }

    public void setAgree_terms(String agree_terms) {
        this.agree_terms = agree_terms;
    }

    public String getAgreed_by() {
        return agreed_by;
    }

    public void setAgreed_by(String agreed_by) {
        this.agreed_by = agreed_by;
    }

    public String getAgreed_on() {
        return agreed_on;
    }

    public void setAgreed_on(String agreed_on) {
        this.agreed_on = agreed_on;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSubmitted_by() {
        return submitted_by;
    }

    public void setSubmitted_by(String submitted_by) {
        this.submitted_by = submitted_by;
    }

    public String getComment_attachment() {
        return comment_attachment;
    }

    public void setComment_attachment(String comment_attachment) {
        this.comment_attachment = comment_attachment;
    }

    /**
     * Returns the String flag as stored; with the no-arg constructor it starts as "0".
     */
    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }
}
