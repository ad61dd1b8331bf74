/*
 * Holds one complaint detail row, filled by Gson from the DisplayName and Value keys into key and
 * value, and carries it between screens as a Parcelable.
 */
package com.misanor.rscb.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a registered complaint ("Complaint Id", "Complaint Status"), read from
 * {"DisplayName": ..., "Value": ...}.
 */
public class ComplaintsDetailsModel implements Parcelable {

    /**
     * Gson matches the JSON names through SerializedName, so renaming these fields leaves parsing
     * unchanged.
     */
    @SerializedName("DisplayName")
    public String key;
    @SerializedName("Value")
    public String value;

    public ComplaintsDetailsModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected ComplaintsDetailsModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<ComplaintsDetailsModel> CREATOR = new Creator<ComplaintsDetailsModel>() {
        @Override
        public ComplaintsDetailsModel createFromParcel(Parcel in) {
            return new ComplaintsDetailsModel(in);
        }

        @Override
        public ComplaintsDetailsModel[] newArray(int size) {
            return new ComplaintsDetailsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key comes before value, the order the Parcel constructor reads them in; a mismatch would
        // swap the two strings.
        dest.writeString(key);
        dest.writeString(value);
    }
}
