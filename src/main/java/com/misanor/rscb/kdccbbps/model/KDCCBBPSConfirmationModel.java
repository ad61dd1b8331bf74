/*
 * Parcelable key and value pair of strings. writeToParcel writes the key, then the value, and the
 * Parcel constructor reads them in the same order, so the two must change together. The second
 * constructor and the setters fill the same public fields directly.
 */
package com.misanor.rscb.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KDCCBBPSConfirmationModel implements Parcelable {
    public String Confirmationkey, Confirmationvalue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order key then value; the Parcel constructor below must match it.
        dest.writeString(Confirmationkey);
        dest.writeString(Confirmationvalue);
    }

    public KDCCBBPSConfirmationModel(Parcel in) {
        Confirmationkey = in.readString();
        Confirmationvalue = in.readString();
    }

    /**
     * Declared with the raw Creator type, so both methods return Object while the field keeps the
     * typed declaration.
     */
    public static final Creator<KDCCBBPSConfirmationModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new KDCCBBPSConfirmationModel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new KDCCBBPSConfirmationModel[size];
        }
    };

    public KDCCBBPSConfirmationModel(String confirmationkey, String confirmationvalue) {
        this.Confirmationkey = confirmationkey;
        this.Confirmationvalue = confirmationvalue;
    }

    public String getConfirmationkey() {
        return Confirmationkey;
    }

    public void setConfirmationkey(String confirmationkey) {
        this.Confirmationkey = confirmationkey;
    }

    public String getConfirmationvalue() {
        return Confirmationvalue;
    }

    public void setConfirmationvalue(String confirmationvalue) {
        this.Confirmationvalue = confirmationvalue;
    }
}
