/*
 * Parcelable key/value pair of strings. writeToParcel writes the key and then the value, and the
 * Parcel constructor reads them back in that same order, so a new field must be added at the same
 * position in both.
 */
package com.misanor.rscb.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BBPSConfirmationModel implements Parcelable {

    public BBPSConfirmationModel(Parcel in) {
        Confirmationkey = in.readString();
        Confirmationvalue = in.readString();

    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<BBPSConfirmationModel> CREATOR = new Creator<BBPSConfirmationModel>() {
        @Override
        public BBPSConfirmationModel createFromParcel(Parcel in) {
            return new BBPSConfirmationModel(in);
        }

        @Override
        public BBPSConfirmationModel[] newArray(int size) {
            return new BBPSConfirmationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String Confirmationkey;
    public String Confirmationvalue;

    public String getConfirmationkey() {
        return Confirmationkey;
    }

    public void setConfirmationkey(String confirmationkey) {
        Confirmationkey = confirmationkey;
    }

    public String getConfirmationvalue() {

        return Confirmationvalue;
    }

    public void setConfirmationvalue(String confirmationvalue) {
        Confirmationvalue = confirmationvalue;
    }



    /**
     * Stores both strings as given, nulls included; writeString and readString carry null through
     * the parcel unchanged.
     */
    public BBPSConfirmationModel(String confirmationkey, String confirmationvalue) {

        this.Confirmationkey = confirmationkey;
        this.Confirmationvalue = confirmationvalue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Confirmationkey);
        dest.writeString(Confirmationvalue);

    }
}
