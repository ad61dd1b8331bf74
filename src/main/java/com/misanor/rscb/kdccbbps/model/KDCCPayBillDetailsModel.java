/*
 * Holds one key/value string pair that can cross screens either as a Parcelable or as a
 * Serializable. The Parcel constructor reads key and then value, the order writeToParcel writes
 * them. Both fields are plain strings, so Java serialization needs no extra code.
 */
package com.misanor.rscb.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One label/value row of a bill (biller, consumer, amounts, account). Parcelable for the
 * "billDetailsList" extras and Serializable for the "dynamicData" ones.
 */
public class KDCCPayBillDetailsModel implements Parcelable, Serializable {

    private String key;
    private String value;

    public KDCCPayBillDetailsModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Key must be read before value, to match writeToParcel. Reordering only one side would swap
     * the label and the value after the trip.
     */
    protected KDCCPayBillDetailsModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<KDCCPayBillDetailsModel> CREATOR = new Creator<KDCCPayBillDetailsModel>() {
        @Override
        public KDCCPayBillDetailsModel createFromParcel(Parcel in) {
            return new KDCCPayBillDetailsModel(in);
        }

        @Override
        public KDCCPayBillDetailsModel[] newArray(int size) {
            return new KDCCPayBillDetailsModel[size];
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
        dest.writeString(key);
        dest.writeString(value);
    }
}
