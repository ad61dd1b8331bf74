/*
 * Mutable string holder for one entry with a name, display name, value, info type and amount tag.
 * Nothing is parsed, so IsAmtTag is text, every field starts as null, and the accessors only read
 * or assign the public fields.
 */
package com.misanor.rscb.bbps.model;

public class FetchBillModel {
    public String DisplayName, InfoType, IsAmtTag, Name, Value;

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public String getIsAmtTag() {
        return IsAmtTag;
    }

    public void setIsAmtTag(String isAmtTag) {
        IsAmtTag = isAmtTag;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
