/*
 * Carries one nominee city as a code and a name so Android can parcel it between screens. The
 * Parcel constructor must read the two strings in the order writeToParcel writes them.
 */
package com.misanor.rscb.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NomineeCityModel implements Parcelable {

    public String cityCode;

    public String cityName;

    public NomineeCityModel() {
    }

    public NomineeCityModel(Parcel in) {
        cityCode = in.readString();
        cityName = in.readString();
    }

    public static final Creator<NomineeCityModel> CREATOR = new Creator<NomineeCityModel>() {
        @Override
        public NomineeCityModel createFromParcel(Parcel in) {
            return new NomineeCityModel(in);
        }

        @Override
        public NomineeCityModel[] newArray(int size) {
            return new NomineeCityModel[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // If these writes were swapped without changing the reader, each code would land in
        // cityName.
        dest.writeString(cityCode);
        dest.writeString(cityName);
    }
}
