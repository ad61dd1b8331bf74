package com.misanor.rscb.fundTransfer.model;

/**
 * The transfer being prepared: the debit account, the payee and the amount, kept from the form
 * until the transfer request is sent.
 */
public class FundTransferModel {
    private static FundTransferModel instance;

    public String fromAccountNo;
    public String fromAccountType;
    public String fromAccountBalance;
    public String toAccountNo;
    public String payeeAccountType;
    public String payeeType;
    public String payeeName;
    public String paymentMode;
    public String payeeMmid;
    public String payeeMobile;
    public String payeeIfsc;
    public String amount;
    public String remarks;
    public Object pendingTransfer;

    public static FundTransferModel getInstance() {
        if (instance == null) {
            instance = new FundTransferModel();
        }
        return instance;
    }

    /** A transfer screen that opens starts a new transfer: nothing of the last one is kept. */
    public static FundTransferModel newTransfer() {
        instance = new FundTransferModel();
        return instance;
    }
}
