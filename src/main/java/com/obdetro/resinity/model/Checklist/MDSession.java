/*
 * Models one checklist section: its id, name, ordered questions, and two public boolean flags that
 * also have accessors. Gson builds lists of it through CheckListSectionConverter. As a Parcelable
 * it writes id, name and questions, then the two flags, in that order.
 */
package com.obdetro.resinity.model.Checklist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MDSession implements Parcelable {
    /**
     * Public and directly writable; although declared first, these flags are parceled last, after
     * the question list.
     */
    public boolean isRequired = false;
    public boolean isAllQuestionAnswer = false;
    private String id;
    private String name;
    private List<MDQuestion> questions;

    public MDSession() {
    }

    protected MDSession(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Each question is rebuilt by MDQuestion.CREATOR, including its options and sub-questions.
        questions = in.createTypedArrayList(MDQuestion.CREATOR);
        // Two single bytes follow the list, and a non-zero byte reads as true.
        isRequired = in.readByte() != 0;
        isAllQuestionAnswer = in.readByte() != 0;
    }

    public static final Creator<MDSession> CREATOR = new Creator<MDSession>() {
        @Override
        public MDSession createFromParcel(Parcel in) {
            return new MDSession(in);
        }

        @Override
        public MDSession[] newArray(int size) {
            return new MDSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(questions);
        // true becomes 1 and false becomes 0, matching the two reads at the end of the Parcel
        // constructor.
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeByte((byte) (isAllQuestionAnswer ? 1 : 0));
    }
    // Getter and Setter

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MDQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<MDQuestion> questions) {
        this.questions = questions;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isAllQuestionAnswer() {
        return isAllQuestionAnswer;
    }

    public void setAllQuestionAnswer(boolean allQuestionAnswer) {
        isAllQuestionAnswer = allQuestionAnswer;
    }
}
