/*
 * Holds one label/value row of share account details, with the unmasked account number where one
 * is given, and carries it between screens as a Parcelable or Serializable.
 */
package com.misanor.rscb.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One row of the share-account-details list: a label, its value, and (for the account number row)
 * the unmasked account number.
 */
public class ShareDetails implements Serializable, Parcelable {
    public String label;
    public String value;
    public String accountNumber;

    public ShareDetails(String label, String value, String accountNumber) {
        this.label = label;
        this.value = value;
        this.accountNumber = accountNumber;
    }

    protected ShareDetails(Parcel in) {
        label = in.readString();
        value = in.readString();
        accountNumber = in.readString();
    }

    public static final Creator<ShareDetails> CREATOR = new Creator<ShareDetails>() {
        @Override
        public ShareDetails createFromParcel(Parcel in) {
            return new ShareDetails(in);
        }

        @Override
        public ShareDetails[] newArray(int size) {
            return new ShareDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order label, value, accountNumber, which is the order the Parcel
        // constructor reads them back in. Parcel keeps no names, so adding or reordering a field
        // must change both places, or values land in the wrong field.
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(accountNumber);
    }
}
