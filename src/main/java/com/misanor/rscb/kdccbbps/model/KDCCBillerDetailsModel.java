/*
 * Plain mutable holder for one biller's attributes, kept as ten strings. Every field is public and
 * also has a getter and setter that read or assign it directly, with no validation, conversion or
 * defaults, so any field never set is null. Attributes that look like flags or amounts, such as
 * AdhocPayment, PaymentAmtExactness and SupportBillValidation, are stored as raw text and are not
 * interpreted here. The class is not Parcelable, so it cannot go into an intent or bundle the way
 * the other models in this package do.
 */
package com.misanor.rscb.kdccbbps.model;

public class KDCCBillerDetailsModel {
    /**
     * Field names start with a capital, so each setter assigns without this, as in BlrId = blrId.
     */
    public String BlrId, BlrName, BlrCatId, BlrCatName, BillerValue, BillerDescription, AdhocPayment, PaymentAmtExactness, BillAcceptanceType, SupportBillValidation;


    public String getBlrId() {
        return BlrId;
    }

    public void setBlrId(String blrId) {
        BlrId = blrId;
    }

    public String getBlrName() {
        return BlrName;
    }

    public void setBlrName(String blrName) {
        BlrName = blrName;
    }

    public String getBlrCatId() {
        return BlrCatId;
    }

    public void setBlrCatId(String blrCatId) {
        BlrCatId = blrCatId;
    }

    public String getBlrCatName() {
        return BlrCatName;
    }

    public void setBlrCatName(String blrCatName) {
        BlrCatName = blrCatName;
    }

    public String getBillerValue() {
        return BillerValue;
    }

    public void setBillerValue(String billerValue) {
        BillerValue = billerValue;
    }

    public String getBillerDescription() {
        return BillerDescription;
    }

    public void setBillerDescription(String billerDescription) {
        BillerDescription = billerDescription;
    }

    public String getAdhocPayment() {
        return AdhocPayment;
    }

    public void setAdhocPayment(String adhocPayment) {
        AdhocPayment = adhocPayment;
    }

    public String getPaymentAmtExactness() {
        return PaymentAmtExactness;
    }

    public void setPaymentAmtExactness(String paymentAmtExactness) {
        PaymentAmtExactness = paymentAmtExactness;
    }

    public String getBillAcceptanceType() {
        return BillAcceptanceType;
    }

    public void setBillAcceptanceType(String billAcceptanceType) {
        BillAcceptanceType = billAcceptanceType;
    }

    public String getSupportBillValidation() {
        return SupportBillValidation;
    }

    public void setSupportBillValidation(String supportBillValidation) {
        SupportBillValidation = supportBillValidation;
    }
}
