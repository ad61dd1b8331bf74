/*
 * Carries one nominee state as a code and a name so Android can parcel it between screens. The
 * Parcel constructor must read the two strings in the order writeToParcel writes them.
 */
package com.misanor.rscb.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NomineeStateModel implements Parcelable {

    public String stateCode;
    public String stateName;

    public NomineeStateModel() {
    }

    public NomineeStateModel(Parcel in) {
        stateCode = in.readString();
        stateName = in.readString();
    }

    public static final Creator<NomineeStateModel> CREATOR = new Creator<NomineeStateModel>() {
        @Override
        public NomineeStateModel createFromParcel(Parcel in) {
            return new NomineeStateModel(in);
        }

        @Override
        public NomineeStateModel[] newArray(int size) {
            return new NomineeStateModel[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // If these writes were swapped without changing the reader, each code would land in
        // stateName.
        dest.writeString(stateCode);
        dest.writeString(stateName);
    }
}
