package com.misanor.rscb.kdccbbps.model;

/**
 * One of the customer's last bill payments (an entry of the GetLastTransaction reply; the field
 * names are its JSON keys).
 */
public class KDCCRecentTransactionsModel {
    private String customerID;
    private String billerName;
    private String billerCategory;
    private String TXN_REF_ID;
    private String totalAmount;
    private String ccf;
    private String sgst;
    private String cgst;
    private String REF_ID;

    public String getCustomerID() {
        return customerID;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getBillerCategory() {
        return billerCategory;
    }

    public String getTXN_REF_ID() {
        return TXN_REF_ID;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCcf() {
        return ccf;
    }

    public String getSgst() {
        return sgst;
    }

    public String getCgst() {
        return cgst;
    }

    public String getREF_ID() {
        return REF_ID;
    }
}
