package com.obdetro.resinity.model.Checklist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A wrapper around a list of MDMultipalAns entries.
 */
public class MDChecklistKey implements Parcelable {
    private List<MDMultipalAns> key;

    public MDChecklistKey() {
    }

    /**
     * Reads the answer list. It must stay in step with writeToParcel.
     */
    protected MDChecklistKey(Parcel in) {
        key = in.createTypedArrayList(MDMultipalAns.CREATOR);
    }

    public static final Creator<MDChecklistKey> CREATOR = new Creator<MDChecklistKey>() {
        @Override
        public MDChecklistKey createFromParcel(Parcel in) {
            return new MDChecklistKey(in);
        }

        @Override
        public MDChecklistKey[] newArray(int size) {
            return new MDChecklistKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the answer list; any change here needs a matching read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(key);
    }
    // Getter and Setter

    public List<MDMultipalAns> getKey() {
        return key;
    }

    public void setKey(List<MDMultipalAns> key) {
        this.key = key;
    }
}
