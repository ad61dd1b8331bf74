/*
 * Non-Parcelable holder for the same five strings as the complaint row model: display name, value,
 * info type, name and amount tag. It has public fields plus plain accessors and no constructor of
 * its own, so every field starts as null.
 */
package com.misanor.rscb.kdccbbps.model;

public class KDCCFetchBillModel {
    public String DisplayName, Value, InfoType;

    public String Name;

    public String IsAmtTag;

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIsAmtTag() {
        return IsAmtTag;
    }

    public void setIsAmtTag(String isAmtTag) {
        IsAmtTag = isAmtTag;
    }
}
