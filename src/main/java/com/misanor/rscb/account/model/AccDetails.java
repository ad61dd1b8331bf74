/*
 * A label and value string pair that can be passed between components as a Parcelable.
 * writeToParcel writes label then value, and the Parcel constructor reads them back in that same
 * order. CREATOR lets Android rebuild single instances and typed arrays.
 */
package com.misanor.rscb.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccDetails implements Parcelable {

    public String label, value;

    public AccDetails(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so this write order must match the reads in the Parcel
        // constructor; swapping them would silently swap label and value.
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    public AccDetails(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    public static final Creator<AccDetails> CREATOR = new Creator<AccDetails>() {
        @Override
        public final AccDetails createFromParcel(Parcel source) {
            return new AccDetails(source);
        }

        @Override
        public final AccDetails[] newArray(int size) {
            return new AccDetails[size];
        }
    };
}
