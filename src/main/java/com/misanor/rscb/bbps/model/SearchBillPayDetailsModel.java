/*
 * Holds one bill payment found by a search as nine strings, with the amounts and the payment time
 * kept as text, and carries it between screens as a Parcelable. The no-argument constructor leaves
 * every field null for the caller to fill one by one.
 */
package com.misanor.rscb.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bill payment found by a search: the biller, the customer, the amounts, the biller's status
 * and when it was paid.
 */
public class SearchBillPayDetailsModel implements Parcelable {

    public String billerId;
    public String billerName;
    public String billerCategory;
    public String customerMobileNumber;
    public String customerId;
    public String transactionAmount;
    public String convenienceFee;
    public String billerStatus;
    public String transactionDateTime;

    /**
     * All nine fields start null; readers must cope with any field that was never set.
     */
    public SearchBillPayDetailsModel() {
    }

    protected SearchBillPayDetailsModel(Parcel in) {
        billerId = in.readString();
        billerName = in.readString();
        billerCategory = in.readString();
        customerMobileNumber = in.readString();
        customerId = in.readString();
        transactionAmount = in.readString();
        convenienceFee = in.readString();
        billerStatus = in.readString();
        transactionDateTime = in.readString();
    }

    public static final Creator<SearchBillPayDetailsModel> CREATOR = new Creator<SearchBillPayDetailsModel>() {
        @Override
        public SearchBillPayDetailsModel createFromParcel(Parcel in) {
            return new SearchBillPayDetailsModel(in);
        }

        @Override
        public SearchBillPayDetailsModel[] newArray(int size) {
            return new SearchBillPayDetailsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine strings are written in field order, and the Parcel constructor reads them in
        // exactly this order. Parcel stores no names, so writing transactionAmount before
        // customerId would silently swap those two values on the other side.
        dest.writeString(billerId);
        dest.writeString(billerName);
        dest.writeString(billerCategory);
        dest.writeString(customerMobileNumber);
        dest.writeString(customerId);
        dest.writeString(transactionAmount);
        dest.writeString(convenienceFee);
        dest.writeString(billerStatus);
        dest.writeString(transactionDateTime);
    }
}
