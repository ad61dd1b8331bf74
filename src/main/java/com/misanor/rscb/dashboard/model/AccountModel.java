/*
 * Holds one account's details as strings plus display flags, with one shared instance reachable
 * through getInstance and a Parcelable form so a model can be passed between Android components.
 * Values live in public fields that the getters and setters read and write directly, so both
 * routes see the same state. writeToParcel and the Parcel constructor must handle the fields in
 * the same sequence, 22 strings followed by 4 flag bytes, because a Parcel is read back by
 * position rather than by name.
 */
package com.misanor.rscb.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountModel implements Parcelable {

    /**
     * Lazily created shared instance; it lives until removeReference clears it.
     */
    private static AccountModel AccountModelInstance;

    /**
     * Creates the instance on the first call and returns that same object on later calls, so every
     * caller reads and changes one shared set of fields.
     */
    public static AccountModel getInstance() {
        if (AccountModelInstance == null) {
            AccountModelInstance = new AccountModel();
        }
        return AccountModelInstance;
    }

    /**
     * Clears the shared reference even though it is an instance method; the next getInstance call
     * builds a new, empty model, while callers still holding the old object keep using it
     * unaffected.
     */
    public void removeReference() {
        AccountModelInstance = null;
    }

    /**
     * Each key's string equals the name of the matching field, e.g. ACCOUNT_NUMBER is "accNum";
     * only 14 of the fields have such a key.
     */
    public static final String ACCOUNT_NUMBER = "accNum";
    public static final String BALANCE = "balance";
    public static final String ACC_TYPE_CODE = "accTypeCode";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String MMID = "mmid";
    public static final String MBEBA = "mbeba";
    public static final String AEBA = "aeba";
    public static final String AADHAAR = "aadhaar";
    public static final String IFSC = "ifsc";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String ACCOUNT_STATUS = "accStatus";
    public static final String ACC_FREZ_CODE = "accFrezCode";
    public static final String ACC_TYPE = "accType";
    public static final String ACC_SUB_TYPE = "accSubType";

    /**
     * accountType and accType are separate fields with separate getters, and both are carried
     * through the parcel.
     */
    public String accountType;
    public String accNum;
    public String balance;
    public String ledgerCRDR;
    public String ledgerBalance;
    public String availableCRDR;
    public String transactionTime;
    public String currencyCode;
    public String rrn;
    public String availableBalance;
    public String accStatus;
    public String accFrezCode;
    public String accTypeCode;
    public String customerName;
    public String mmid;
    public String mbeba;
    public String aeba;
    public String AccountCode;
    public String ifsc;
    public String aadhaar;
    public String accType;
    public String accSubType;
    /**
     * These four flags go into the parcel as one byte each, 1 for true and 0 for false.
     */
    public boolean balanceUpdateRequired;
    public boolean balanceVisible;
    public boolean isExpanded;
    public boolean isAcctVisible;

    /**
     * Leaves every string field null and every flag false.
     */
    public AccountModel() {

    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; adding, removing or reordering a
     * read without the matching write shifts every later field, e.g. swapping two reads would put
     * the ledger balance into ledgerCRDR. Null strings written by writeString come back as null.
     */
    public AccountModel(Parcel in) {
        accNum = in.readString();
        balance = in.readString();
        ledgerCRDR = in.readString();
        ledgerBalance = in.readString();
        availableCRDR = in.readString();
        transactionTime = in.readString();
        currencyCode = in.readString();
        rrn = in.readString();
        availableBalance = in.readString();
        accountType = in.readString();
        accStatus = in.readString();
        accFrezCode = in.readString();
        accTypeCode = in.readString();
        accType = in.readString();
        accSubType = in.readString();
        customerName = in.readString();
        ifsc = in.readString();
        mbeba = in.readString();
        aeba = in.readString();
        AccountCode = in.readString();
        aadhaar = in.readString();
        mmid = in.readString();
        // Any non-zero byte counts as true, matching the 1/0 written by writeToParcel.
        balanceUpdateRequired = in.readByte() != 0;
        balanceVisible= in.readByte() != 0;
        isExpanded= in.readByte() != 0;
        isAcctVisible= in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accNum);
        dest.writeString(balance);
        dest.writeString(ledgerCRDR);
        dest.writeString(ledgerBalance);
        dest.writeString(availableCRDR);
        dest.writeString(transactionTime);
        dest.writeString(currencyCode);
        dest.writeString(rrn);
        dest.writeString(availableBalance);
        dest.writeString(accountType);
        dest.writeString(accStatus);
        dest.writeString(accFrezCode);
        dest.writeString(accTypeCode);
        dest.writeString(accType);
        dest.writeString(accSubType);
        dest.writeString(customerName);
        dest.writeString(ifsc);
        dest.writeString(mbeba);
        dest.writeString(aeba);
        dest.writeString(AccountCode);
        dest.writeString(aadhaar);
        dest.writeString(mmid);
        dest.writeByte((byte) (balanceUpdateRequired?1:0));
        dest.writeByte((byte) (balanceVisible?1:0));
        dest.writeByte((byte) (isExpanded?1:0));
        dest.writeByte((byte) (isAcctVisible?1:0));
    }

    /**
     * Used by the Android framework to rebuild models from a Parcel; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AccountModel> CREATOR = new Creator<AccountModel>() {
        @Override
        public AccountModel createFromParcel(Parcel in) {
            return new AccountModel(in);
        }

        @Override
        public AccountModel[] newArray(int size) {
            return new AccountModel[size];
        }
    };

    public String getLedgerCRDR() {
        return ledgerCRDR;
    }

    public void setLedgerCRDR(String ledgerCRDR) {
        this.ledgerCRDR = ledgerCRDR;
    }

    public String getAvailableCRDR() {
        return availableCRDR;
    }

    public void setAvailableCRDR(String availableCRDR) {
        this.availableCRDR = availableCRDR;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public boolean isAcctVisible() {
        return isAcctVisible;
    }

    public void setAcctVisible(boolean acctVisible) {
        isAcctVisible = acctVisible;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccSubType() {
        return accSubType;
    }

    public void setAccSubType(String accSubType) {
        this.accSubType = accSubType;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isBalanceUpdateRequired() {
        return balanceUpdateRequired;
    }

    public void setBalanceUpdateRequired(boolean balanceUpdateRequired) {
        this.balanceUpdateRequired = balanceUpdateRequired;
    }

    public boolean isBalanceVisible() {
        return balanceVisible;
    }

    public void setBalanceVisible(boolean balanceVisible) {
        this.balanceVisible = balanceVisible;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public String getAeba() {
        return aeba;
    }

    public void setAeba(String aeba) {
        this.aeba = aeba;
    }

    /**
     * The field is named AccountCode with a capital A; this getter and its setter expose it as
     * accountCode.
     */
    public String getAccountCode() {
        return AccountCode;
    }

    public void setAccountCode(String accountCode) {
        AccountCode = accountCode;
    }

    public String getMbeba() {
        return mbeba;
    }

    public void setMbeba(String mbeba) {
        this.mbeba = mbeba;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccNum() {
        return accNum;
    }

    public void setAccNum(String accNum) {
        this.accNum = accNum;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLedgerBalance() {
        return ledgerBalance;
    }

    public void setLedgerBalance(String ledgerBalance) {
        this.ledgerBalance = ledgerBalance;
    }


    public String getAccStatus() {
        return accStatus;
    }

    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }

    public String getAccFrezCode() {
        return accFrezCode;
    }

    public void setAccFrezCode(String accFrezCode) {
        this.accFrezCode = accFrezCode;
    }

    public String getAccTypeCode() {
        return accTypeCode;
    }

    public void setAccTypeCode(String accTypeCode) {
        this.accTypeCode = accTypeCode;
    }

}
