/*
 * Holds one mini-statement transaction as thirteen string fields and makes it Parcelable so lists
 * of them can travel in intents or bundles. Instances are created only from a Parcel, since that
 * is the only constructor. Android calls CREATOR to rebuild them, and writeToParcel emits the same
 * thirteen fields in the same order the constructor reads them. The getters and setters read and
 * write the public fields directly with no conversion or checks.
 */
package com.misanor.rscb.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniStatementModel implements Parcelable  {
    /**
     * Every field, including amounts, dates and balances, is kept as an unparsed string; any
     * formatting or arithmetic happens elsewhere.
     */
    public String tranId;

    public String tranDate;

    public String serialNo;

    public String tranType;

    public String tranSubType;

    public String drCRIndicator;

    public String tranValueDate;

    public String tranAmount;

    public String tranParticulars;

    public String tranPostDate;

    public String instrumentNumber;

    public String balAfterTran;

    /**
     * Held as a string rather than a boolean, exactly as received.
     */
    public String isLastTran;

    /**
     * Reads must follow the exact order of writeToParcel. Each readString takes the next value
     * positionally, so adding a field means inserting it at the same position in both places.
     */
    public MiniStatementModel(Parcel in) {
        tranId = in.readString();
        tranDate = in.readString();
        serialNo = in.readString();
        tranType = in.readString();
        tranSubType = in.readString();
        drCRIndicator = in.readString();
        tranValueDate = in.readString();
        tranAmount = in.readString();
        tranParticulars = in.readString();
        tranPostDate = in.readString();
        instrumentNumber = in.readString();
        balAfterTran = in.readString();
        isLastTran = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel instances; newArray supplies
     * correctly typed arrays for parcelled arrays.
     */
    public static final Creator<MiniStatementModel> CREATOR = new Creator<MiniStatementModel>() {
        @Override
        public final MiniStatementModel createFromParcel(Parcel in) {
            return new MiniStatementModel(in);
        }

        @Override
        public final MiniStatementModel[] newArray(int size) {
            return new MiniStatementModel[size];
        }
    };

    /**
     * Getters return the stored string as is, null included; the public fields also allow direct
     * access that bypasses them.
     */
    public String getBalAfterTran() {
        return balAfterTran;
    }

    public String getDrCRIndicator() {
        return drCRIndicator;
    }

    public String getInstrumentNumber() {
        return instrumentNumber;
    }

    public String getIsLastTran() {
        return isLastTran;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTranAmount() {
        return tranAmount;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getTranId() {
        return tranId;
    }

    public String getTranParticulars() {
        return tranParticulars;
    }

    public String getTranPostDate() {
        return tranPostDate;
    }

    public String getTranSubType() {
        return tranSubType;
    }

    public String getTranType() {
        return tranType;
    }

    public String getTranValueDate() {
        return tranValueDate;
    }

    /**
     * Setters store any value, including null, with no validation.
     */
    public void setBalAfterTran(String balAfterTran) {
        this.balAfterTran = balAfterTran;
    }

    public void setDrCRIndicator(String drCRIndicator) {
        this.drCRIndicator = drCRIndicator;
    }

    public void setInstrumentNumber(String instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public void setIsLastTran(String isLastTran) {
        this.isLastTran = isLastTran;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTranAmount(String tranAmount) {
        this.tranAmount = tranAmount;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setTranParticulars(String tranParticulars) {
        this.tranParticulars = tranParticulars;
    }

    public void setTranPostDate(String tranPostDate) {
        this.tranPostDate = tranPostDate;
    }

    public void setTranSubType(String tranSubType) {
        this.tranSubType = tranSubType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public void setTranValueDate(String tranValueDate) {
        this.tranValueDate = tranValueDate;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Write order is the contract for the Parcel constructor; nulls are written too, and
        // readString returns them as null.
        dest.writeString(tranId);
        dest.writeString(tranDate);
        dest.writeString(serialNo);
        dest.writeString(tranType);
        dest.writeString(tranSubType);
        dest.writeString(drCRIndicator);
        dest.writeString(tranValueDate);
        dest.writeString(tranAmount);
        dest.writeString(tranParticulars);
        dest.writeString(tranPostDate);
        dest.writeString(instrumentNumber);
        dest.writeString(balAfterTran);
        dest.writeString(isLastTran);
    }

    @Override
    public int describeContents( ) {
        return 0;
    }
}
