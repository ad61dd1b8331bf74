/*
 * Carries the content of a result screen: a view type and response tag that pick the layout, a
 * title and subtitle, an optional footer and section name, and a list of labelled field/value
 * rows. Each constructor fills a different subset of fields and leaves the rest null or false.
 * Parcelling keeps only the two enums, the title, the subtitle and the collapsible flag, writing
 * and reading them in one fixed order. A copy rebuilt from a Parcel therefore has an empty items
 * list and a null footer and section name.
 */
package com.misanor.rscb.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SuccessModel implements Parcelable {

    public Constants.SuccessViewType viewType;
    public Constants.ResponseTypeTag responseType;

    public String title;
    public String subtitle;
    public List<FieldValue> items;
    /**
     * Only the six-argument constructor can set this to true; the other constructors fix it at
     * false, and the Parcel constructor restores it from the stored byte.
     */
    public boolean collapsible;
    /**
     * Set to "Details" only by the title/subtitle/items constructor; otherwise it stays null
     * unless a caller assigns it directly.
     */
    public String sectionName;
    public String footer;

    /**
     * Takes a raw List, so the compiler does not check that its elements are FieldValue; the list
     * is stored as the caller passed it.
     */
    public SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, String title, String subtitle, List items) {
        this.responseType = responseType;
        this.viewType = viewType;
        this.collapsible = false;
        this.title = title;
        this.sectionName = "Details";
        this.subtitle = subtitle;
        this.items = items;
    }

    /**
     * Items-only form: title, subtitle, footer and sectionName all stay null.
     */
    public SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, List items) {
        this.responseType = responseType;
        this.viewType = viewType;
        this.collapsible = false;
        this.items = items;
    }

    /**
     * The argument order here is title, then footer, then subtitle, unlike the other constructors;
     * items stays null.
     */
    public SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, String title, String footer, String subtitle) {
        this.responseType = responseType;
        this.viewType = viewType;
        this.collapsible = false;
        this.title = title;
        this.footer = footer;
        this.subtitle=subtitle;

    }

    /**
     * The only constructor that lets the caller choose collapsible; sectionName stays null.
     */
    public SuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType viewType, boolean collapsible, String title, String subtitle, List<FieldValue> items) {
        this.responseType = responseType;
        this.viewType = viewType;
        this.collapsible = collapsible;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    /**
     * Reads in exactly the order writeToParcel writes: view type, response type, title, subtitle,
     * then the collapsible byte. Each enum comes back from its ordinal, with -1 meaning null. For
     * example, a stored 2 yields values()[2], so reordering either enum's constants changes what
     * previously written parcels decode to.
     */
    public SuccessModel(Parcel in) {
        int tmpViewType = in.readInt();
        viewType = tmpViewType == -1 ? null : Constants.SuccessViewType.values()[tmpViewType];
        int tmpResponseType = in.readInt();
        responseType = tmpResponseType == -1 ? null : Constants.ResponseTypeTag.values()[tmpResponseType];
        title = in.readString();
        subtitle = in.readString();
        // Rows are not in the Parcel, so the rebuilt model starts with an empty, non-null list.
        items = new ArrayList<FieldValue>();
        collapsible = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals, with -1 standing for null, which the Parcel constructor
        // maps back.
        dest.writeInt(viewType == null ? -1 : viewType.ordinal());
        dest.writeInt(responseType == null ? -1 : responseType.ordinal());
        dest.writeString(title);
        dest.writeString(subtitle);
        // Booleans travel as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (collapsible ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Used by the Android Parcelable machinery to rebuild single instances and arrays of them.
     */
    public static final Creator<SuccessModel> CREATOR = new Creator<SuccessModel>() {
        @Override
        public SuccessModel createFromParcel(Parcel in) {
            return new SuccessModel(in);
        }

        @Override
        public SuccessModel[] newArray(int size) {
            return new SuccessModel[size];
        }
    };

    /**
     * One result row: the field's label serves as the caption, and value holds the text shown
     * against it. This class is not Parcelable.
     */
    public static final class FieldValue {
        public Fields field;
        public String value;

        public FieldValue(Fields field, String value) {
            this.field = field;
            this.value = value;
        }

    }


    /**
     * Display captions for result rows. Labels are not unique: MOBILE_NUMBER and MOBILE_NO both
     * give "Mobile Number", and BILLER_DATE_N_TIME and BILL_DATE_N_TIME both give "Date and Time".
     * A label therefore cannot be mapped back to a single constant.
     */
    public enum Fields {
        PAYEE_TYPE("Payee Type"),
        ACCOUNT_NUMBER("Account Number"),
        MMID("MMID"),
        PAYEE_NAME("Payee Name"),
        PAYEE_NICK_NAME("Payee Nick Name"),
        IFSC_CODE("IFSC Code"),
        ACCOUNT_TYPE("Account Type"),
        MOBILE_NUMBER("Mobile Number"),
        FROM_ACCOUNT("From Account"),
        TO_ACCOUNT("To Account"),
        AMOUNT("Amount"),
        PAYMENT_DESCRIPTION("Payment Description"),
        DATE("Date"),
        DATE_AND_TIME("Date & Time"),
        TRANSACTION_ID("Transaction ID"),
        DEPOSIT_NUMBER("Deposit Number"),
        DEPOSIT_TYPE("Deposit Type"),
        FIXED_DEPOSIT_TYPE("Fixed Deposit Type"),
        DEPOSIT_PERIOD("Deposit Period"),
        DEPOSIT_AMOUNT("Deposit Amount"),
        RATE_OF_INTEREST("Rate of Interest"),
        DEBIT_ACCOUNT("Debit Account"),
        REASON("Reason"),
        REMARKS("Remarks (Optional)"),
        DEBIT_CARD_NUMBER("Debit Card Number"),
        COMMUNICATION_ADDRESS("Communication Address"),
        CHEQUE_NUMBER("Cheque Number"),
        STATUS("Status"),
        NUMBER_OF_LEAVES("Number of Leaves"),
        NOMINEE_NAME("Nominee Name"),
        INTEREST_CERTFICATE("Interest Certificate Reference No"),
        NOMINEE_DOB("Nominee DOB"),
        GUARDIAN_NAME("Guardian Name"),
        RELATIONSHIP_WITH_DEPOSITOR("Relationship with Depositor"),
        RELATIONSHIP_WITH_NOMINEE("Relationship with Nominee"),
        TRANSFER_TYPE("Transfer Type"),
        CONSUMER_NAME("Consumer Name"),
        COMPLAINT_ID("Complaint ID"),
        COMPLAINT_STATUS("Complaint Status"),
        COMPLAINT_REASON("Complaint Reason"),
        COMPLAINT_DESCRIPTION("Complaint Description"),
        CONSUMER_MOBILE_NO("Consumer Mobile Number"),
        MOBILE_NO("Mobile Number"),
        BILLER_NAME("Biller Name"),
        BILLER_ID("Biller ID"),
        BILLER_DATE_N_TIME("Date and Time"),
        BP_NUMBER("BP Number"),
        NICK_NAME_FOR_REMINDER("Nick Name for Reminder"),
        REMINDER_DATE("Reminder Date"),
        BILL_DATE("Bill Date"),
        TRANSACTION_REF_ID("Transaction Ref ID"),
        BILL_PERIOD("Bill Period"),
        BILL_NUMBER("Bill Number"),
        BILL_DUE_DATE("Bill Due Date"),
        BILL_AMOUNT("Bill Amount"),
        CCF("Costomer Conv. Fee"),
        TOTAL_DUE_AMOUNT("Total Due Amount"),
        BILL_Remarks("Remarks"),
        BILL_DATE_N_TIME("Date and Time"),
        MATURITY_AMOUNT("Maturity Amount"),
        REQUEST_TYPE("Request Type"),
        DELIVERY_MODE("Delivery Mode");

        /**
         * Set once in the constructor and read only through getLabel.
         */
        private String label;

        Fields(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
