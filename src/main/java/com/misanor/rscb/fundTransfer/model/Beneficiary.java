/*
 * Holds one payee record. Gson fills the fields by matching the SerializedName keys to the JSON,
 * and the getters and setters pass values through unchanged. Parcelable lets a record travel
 * inside Intents and Bundles. The CREATOR calls the Parcel constructor, which must read values in
 * exactly the order writeToParcel writes them. Fields typed as Object receive whatever JSON shape
 * the server sends, so callers must check their runtime type before using them.
 */
package com.misanor.rscb.fundTransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Beneficiary implements Parcelable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("entityId")
    private String entityId;
    @SerializedName("mobileNo")
    private String mobileNo;
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("beneIfsc")
    private String beneIfsc;
    @SerializedName("beneAccNo")
    private String beneAccNo;
    @SerializedName("beneName")
    private String beneName;
    /**
     * For an Object field Gson picks the Java type from the JSON value: a string becomes String, a
     * number becomes Double and a nested object becomes a map, so casting these getters' results
     * needs a runtime check.
     */
    @SerializedName("beneBankId")
    private Object beneBankId;
    @SerializedName("beneBranchId")
    private Object beneBranchId;
    @SerializedName("beneMobile")
    private String beneMobile;
    @SerializedName("beneIinNo")
    private Object beneIinNo;
    @SerializedName("beneAadhaarNo")
    private Object beneAadhaarNo;
    @SerializedName("beneVpa")
    private Object beneVpa;
    @SerializedName("beneMmid")
    private Object beneMmid;
    @SerializedName("beneCreditCardNo")
    private Object beneCreditCardNo;
    @SerializedName("beneDebitCardNo")
    private Object beneDebitCardNo;
    @SerializedName("beneNickName")
    private String beneNickName;
    @SerializedName("schemeCode")
    private Object schemeCode;
    @SerializedName("currencyCode")
    private Object currencyCode;
    /**
     * These flags are kept as raw strings from the JSON, so callers compare text rather than read
     * a boolean.
     */
    @SerializedName("isFavourite")
    private String isFavourite;
    @SerializedName("isActive")
    private String isActive;
    @SerializedName("isValidated")
    private String isValidated;
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("validationTime")
    private long validationTime;

    /**
     * No-argument constructor used for building records in code; Gson assigns the fields
     * afterwards.
     */
    public Beneficiary()
    {

    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getBeneIfsc() {
        return beneIfsc;
    }

    public void setBeneIfsc(String beneIfsc) {
        this.beneIfsc = beneIfsc;
    }

    public String getBeneAccNo() {
        return beneAccNo;
    }

    public void setBeneAccNo(String beneAccNo) {
        this.beneAccNo = beneAccNo;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public Object getBeneBankId() {
        return beneBankId;
    }

    public void setBeneBankId(Object beneBankId) {
        this.beneBankId = beneBankId;
    }

    public Object getBeneBranchId() {
        return beneBranchId;
    }

    public void setBeneBranchId(Object beneBranchId) {
        this.beneBranchId = beneBranchId;
    }

    public String getBeneMobile() {
        return beneMobile;
    }

    public void setBeneMobile(String beneMobile) {
        this.beneMobile = beneMobile;
    }

    public Object getBeneIinNo() {
        return beneIinNo;
    }

    public void setBeneIinNo(Object beneIinNo) {
        this.beneIinNo = beneIinNo;
    }

    public Object getBeneAadhaarNo() {
        return beneAadhaarNo;
    }

    public void setBeneAadhaarNo(Object beneAadhaarNo) {
        this.beneAadhaarNo = beneAadhaarNo;
    }

    public Object getBeneVpa() {
        return beneVpa;
    }

    public void setBeneVpa(Object beneVpa) {
        this.beneVpa = beneVpa;
    }

    public Object getBeneMmid() {
        return beneMmid;
    }

    public void setBeneMmid(Object beneMmid) {
        this.beneMmid = beneMmid;
    }

    public Object getBeneCreditCardNo() {
        return beneCreditCardNo;
    }

    public void setBeneCreditCardNo(Object beneCreditCardNo) {
        this.beneCreditCardNo = beneCreditCardNo;
    }

    public Object getBeneDebitCardNo() {
        return beneDebitCardNo;
    }

    public void setBeneDebitCardNo(Object beneDebitCardNo) {
        this.beneDebitCardNo = beneDebitCardNo;
    }

    public String getBeneNickName() {
        return beneNickName;
    }

    public void setBeneNickName(String beneNickName) {
        this.beneNickName = beneNickName;
    }

    public Object getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(Object schemeCode) {
        this.schemeCode = schemeCode;
    }

    public Object getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Object currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(String isValidated) {
        this.isValidated = isValidated;
    }

    public long getValidationTime() {
        return validationTime;
    }

    public void setValidationTime(long validationTime) {
        this.validationTime = validationTime;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Eleven String fields, then beneMobile and beneMmid (which a recreated MMID tab shows). id,
     * validationTime and the other Object-typed fields are not written, so after unparcelling they
     * are null, or 0 for validationTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping any
        // two lines on one side silently exchanges the values between fields.
        dest.writeString(this.entityId);
        dest.writeString(this.mobileNo);
        dest.writeString(this.transactionType);
        dest.writeString(this.beneIfsc);
        dest.writeString(this.beneAccNo);
        dest.writeString(this.beneName);
        dest.writeString(this.beneNickName);
        dest.writeString(this.isFavourite);
        dest.writeString(this.isActive);
        dest.writeString(this.isValidated);
        dest.writeString(this.accountType);
        dest.writeString(this.beneMobile);
        // writeValue is used because beneMmid is typed Object. It records a type tag with the
        // value, and it throws a RuntimeException for a type that Parcel cannot marshal.
        dest.writeValue(this.beneMmid);
    }

    /**
     * Called only through CREATOR; it consumes the parcel in the same sequence writeToParcel
     * produced it.
     */
    public Beneficiary(Parcel in) {
        this.entityId = in.readString();
        this.mobileNo = in.readString();
        this.transactionType = in.readString();
        this.beneIfsc = in.readString();
        this.beneAccNo = in.readString();
        this.beneName = in.readString();
        this.beneNickName = in.readString();
        this.isFavourite = in.readString();
        this.isActive = in.readString();
        this.isValidated = in.readString();
        this.accountType = in.readString();
        this.beneMobile = in.readString();
        // A null class loader is enough for platform types such as String or Double; a custom
        // class stored in beneMmid would need a real loader.
        this.beneMmid = in.readValue(null);
    }

    /**
     * Android finds this by its exact name, CREATOR, and it must be public and static for Parcel
     * to rebuild Beneficiary instances.
     */
    public static final Parcelable.Creator<Beneficiary> CREATOR = new Parcelable.Creator<Beneficiary>() {
        @Override
        public Beneficiary createFromParcel(Parcel source) {
            return new Beneficiary(source);
        }

        @Override
        public Beneficiary[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when reading a
            // typed array.
            return new Beneficiary[size];
        }
    };
}
