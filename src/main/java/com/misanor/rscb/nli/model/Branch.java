/*
 * Carries a branch's state, city, area and address through a Parcel. writeToParcel and the Parcel
 * constructor handle the four fields in the same order.
 */
package com.misanor.rscb.nli.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A branch area of the locate-us search (state, city, area), passed to the map as "Branch".
 */
public class Branch implements Parcelable {
    public String state;
    public String city;
    public String area;
    public String address;

    public Branch() {
    }

    /**
     * Reads state, city, area and then address, the order writeToParcel writes them, so the two
     * methods change together.
     */
    protected Branch(Parcel in) {
        state = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
    }

    public static final Creator<Branch> CREATOR = new Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel in) {
            return new Branch(in);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
    }
}
