/*
 * Models one checklist question: its text and help, answer type and current answer, comment and
 * attachment, choice options, and nested questions and answer groups. Gson fills it from JSON,
 * where the comment_attachment key maps onto commentAttachment. It is also a Parcelable whose
 * twenty values are written and read in one fixed order. Options, sub-questions and answer groups
 * are parceled as typed lists through the MDOptions, MDQuestion and MDChecklistKey creators, so a
 * whole tree of questions is flattened into one parcel.
 */
package com.obdetro.resinity.model.Checklist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDQuestion implements Parcelable {
    private String id;
    private String question_id;
    private String text;
    private String help_text;
    private String mandatory;
    private String answer_type;
    private String section_id;
    private String single_line_detail;
    private String multi_line_detail;
    private String answer;
    private String has_comment;
    private String comment;

    /**
     * Gson reads and writes this field under the JSON key comment_attachment. Because the class
     * has a no-arg constructor, Gson runs the initializer, so a missing key leaves the empty
     * string.
     */
    @SerializedName("comment_attachment")
    private String commentAttachment = "";
    /**
     * Stored as a boolean, unlike String flags such as mandatory and has_comment; it starts false.
     */
    private boolean isAnswer = false;  // Initialized here
    /**
     * Each option may carry its own child questions, so this list can lead to further MDQuestion
     * levels.
     */
    private List<MDOptions> options;
    /**
     * A String, not a list, so it is parceled with writeString right after the options list.
     */
    private String child_options;
    private String is_workorder_created;
    private boolean is_question_editable;
    /**
     * Sub-questions of the same type, parceled recursively through MDQuestion.CREATOR.
     */
    private List<MDQuestion> multiple_questions;
    /**
     * Groups of submitted answers; each MDChecklistKey wraps a list of MDMultipalAns.
     */
    private List<MDChecklistKey> multiple_answers;

    public MDQuestion() {
    }

    protected MDQuestion(Parcel in) {
        id = in.readString();
        question_id = in.readString();
        text = in.readString();
        help_text = in.readString();
        mandatory = in.readString();
        answer_type = in.readString();
        section_id = in.readString();
        single_line_detail = in.readString();
        multi_line_detail = in.readString();
        answer = in.readString();
        has_comment = in.readString();
        comment = in.readString();
        // commentAttachment is the thirteenth value in both directions; a parceled null replaces
        // the empty-string default.
        commentAttachment = in.readString();
        // The fourteenth value is one byte, and any non-zero byte reads as true.
        isAnswer = in.readByte() != 0;  // Read boolean correctly
        // Typed lists come back null if null was written, so callers cannot assume an empty list.
        options = in.createTypedArrayList(MDOptions.CREATOR);
        child_options = in.readString();
        is_workorder_created = in.readString();
        is_question_editable = in.readByte() != 0;
        // Nested questions are rebuilt by this same CREATOR, recursing once per level.
        multiple_questions = in.createTypedArrayList(MDQuestion.CREATOR);
        multiple_answers = in.createTypedArrayList(MDChecklistKey.CREATOR);
    }

    /**
     * Used by Android, by MDSession and MDOptions, and by this class itself to rebuild questions
     * from a parcel.
     */
    public static final Creator<MDQuestion> CREATOR = new Creator<MDQuestion>() {
        @Override
        public MDQuestion createFromParcel(Parcel in) {
            return new MDQuestion(in);
        }

        @Override
        public MDQuestion[] newArray(int size) {
            return new MDQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the Parcel constructor's order; a single insertion or swap misaligns
        // every later read.
        dest.writeString(id);
        dest.writeString(question_id);
        dest.writeString(text);
        dest.writeString(help_text);
        dest.writeString(mandatory);
        dest.writeString(answer_type);
        dest.writeString(section_id);
        dest.writeString(single_line_detail);
        dest.writeString(multi_line_detail);
        dest.writeString(answer);
        dest.writeString(has_comment);
        dest.writeString(comment);
        dest.writeString(commentAttachment);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (isAnswer ? 1 : 0));  // Write boolean correctly
        dest.writeTypedList(options);
        dest.writeString(child_options);
        dest.writeString(is_workorder_created);
        dest.writeByte((byte) (is_question_editable ? 1 : 0));
        // Each nested question writes its own full field set here, recursively, before
        // multiple_answers follows.
        dest.writeTypedList(multiple_questions);
        dest.writeTypedList(multiple_answers);
    }
    // Getter and Setter methods

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHelp_text() {
        return help_text;
    }

    public void setHelp_text(String help_text) {
        this.help_text = help_text;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSingle_line_detail() {
        return single_line_detail;
    }

    public void setSingle_line_detail(String single_line_detail) {
        this.single_line_detail = single_line_detail;
    }

    public String getMulti_line_detail() {
        return multi_line_detail;
    }

    public void setMulti_line_detail(String multi_line_detail) {
        this.multi_line_detail = multi_line_detail;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHas_comment() {
        return has_comment;
    }

    public void setHas_comment(String has_comment) {
        this.has_comment = has_comment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentAttachment() {
        return commentAttachment;
    }

    public void setCommentAttachment(String commentAttachment) {
        this.commentAttachment = commentAttachment;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * Named setIsAnswer while the getter is isAnswer; both act on the same boolean field.
     */
    public void setIsAnswer(boolean answer) {
        isAnswer = answer;
    }

    public List<MDOptions> getOptions() {
        return options;
    }

    public void setOptions(List<MDOptions> options) {
        this.options = options;
    }

    public String getChild_options() {
        return child_options;
    }

    public void setChild_options(String child_options) {
        this.child_options = child_options;
    }

    public String getIs_workorder_created() {
        return is_workorder_created;
    }

    public void setIs_workorder_created(String is_workorder_created) {
        this.is_workorder_created = is_workorder_created;
    }

    /**
     * The getter keeps the field's is_ prefix after is, which gives isIs_question_editable.
     */
    public boolean isIs_question_editable() {
        return is_question_editable;
    }

    public void setIs_question_editable(boolean is_question_editable) {
        this.is_question_editable = is_question_editable;
    }

    public List<MDQuestion> getMultiple_questions() {
        return multiple_questions;
    }

    public void setMultiple_questions(List<MDQuestion> multiple_questions) {
        this.multiple_questions = multiple_questions;
    }

    public List<MDChecklistKey> getMultiple_answers() {
        return multiple_answers;
    }

    public void setMultiple_answers(List<MDChecklistKey> multiple_answers) {
        this.multiple_answers = multiple_answers;
    }
}
