/*
 * Title-and-detail pair that can be passed through a Parcel; writeToParcel and the Parcel
 * constructor must handle the two strings in the same order.
 */
package com.misanor.jkgb.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackDetailsModel implements Parcelable {
    /**
     * CREATOR rebuilds instances from a Parcel through the Parcel constructor and builds typed
     * arrays of the requested size for the platform.
     */
    public static final Parcelable.Creator<TrackDetailsModel> CREATOR = new Parcelable.Creator<TrackDetailsModel>() {
        @Override
        public final TrackDetailsModel createFromParcel(Parcel parcel) {
            return new TrackDetailsModel(parcel);
        }

        @Override
        public final TrackDetailsModel[] newArray(int size) {
            return new TrackDetailsModel[size];
        }
    };
    public String title;
    public String detail;

    public TrackDetailsModel(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public TrackDetailsModel(Parcel parcel) {
        // Reads title first, then detail, matching the write order; changing the order on only one
        // side would swap the two values.
        this.title = parcel.readString();
        this.detail = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.detail);
    }
}
