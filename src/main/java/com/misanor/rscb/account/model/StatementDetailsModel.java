/*
 * A plain holder for one statement transaction with the same thirteen string fields as the
 * mini-statement model. It is not Parcelable, so it cannot be put directly into intent extras. It
 * has only the default constructor, so callers fill it through the setters or the public fields.
 * No value is parsed or validated.
 */
package com.misanor.rscb.account.model;

public class StatementDetailsModel {
    /**
     * All fields start as null until set; amounts, dates and indicators stay raw strings.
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
     * Kept as a string, not a boolean, so callers compare its text themselves.
     */
    public String isLastTran;

    /**
     * Getters return the stored string without conversion; null comes back when a field was never
     * set.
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
     * Setters overwrite the field with whatever is passed, including null or empty text.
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
}
