/*
 * Plain mutable holder for one biller's attributes, all kept as strings with no validation or
 * parsing; every field is public and also exposed through a getter and setter pair.
 */
package com.misanor.rscb.bbps.model;

public class BillerDetailsModel  {
   /**
    * Every field starts as null. Values such as AdhocPayment or SupportBillValidation are strings
    * as well, so callers compare text rather than booleans and must handle null.
    */
   public String  AdhocPayment,BillAcceptanceType,BillerDescription,BillerValue,BlrCatId,BlrCatName,BlrId,
           BlrName,PaymentAmtExactness,SupportBillValidation;

    /**
     * Getters and setters read and assign the fields directly, so writing through a setter or
     * through the public field has the same effect, and nothing here checks or converts the value.
     */
    public String getAdhocPayment() {
        return AdhocPayment;
    }

    public void setAdhocPayment(String adhocPayment) {
        AdhocPayment = adhocPayment;
    }

    public String getBillAcceptanceType() {
        return BillAcceptanceType;
    }

    public void setBillAcceptanceType(String billAcceptanceType) {
        BillAcceptanceType = billAcceptanceType;
    }

    public String getBillerDescription() {
        return BillerDescription;
    }

    public void setBillerDescription(String billerDescription) {
        BillerDescription = billerDescription;
    }

    public String getBillerValue() {
        return BillerValue;
    }

    public void setBillerValue(String billerValue) {
        BillerValue = billerValue;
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

    public String getPaymentAmtExactness() {
        return PaymentAmtExactness;
    }

    public void setPaymentAmtExactness(String paymentAmtExactness) {
        PaymentAmtExactness = paymentAmtExactness;
    }

    public String getSupportBillValidation() {
        return SupportBillValidation;
    }

    public void setSupportBillValidation(String supportBillValidation) {
        SupportBillValidation = supportBillValidation;
    }
}
