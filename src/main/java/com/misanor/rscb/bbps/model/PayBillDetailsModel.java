/*
 * Holds one bill row as a key/value string pair that can travel between screens both as a
 * Parcelable and, through Serializable, in extras that take serialized objects.
 */
package com.misanor.rscb.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One label/value row of a bill (biller, consumer, amounts, account). Parcelable for the
 * "billDetailsList" extras and Serializable for the "dynamicData" ones.
 */
public class PayBillDetailsModel implements Parcelable, Serializable {

    private String key;
    private String value;

    public PayBillDetailsModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected PayBillDetailsModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild rows read from the extras, delegating each one to the
     * protected Parcel constructor.
     */
    public static final Creator<PayBillDetailsModel> CREATOR = new Creator<PayBillDetailsModel>() {
        @Override
        public PayBillDetailsModel createFromParcel(Parcel in) {
            return new PayBillDetailsModel(in);
        }

        @Override
        public PayBillDetailsModel[] newArray(int size) {
            return new PayBillDetailsModel[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written before value, matching the Parcel constructor. Serialized copies use the
        // private fields themselves, so a renamed or added field affects both paths.
        dest.writeString(key);
        dest.writeString(value);
    }
}
