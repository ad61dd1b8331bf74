/*
 * Holds one biller input parameter as twelve public strings and carries it between screens through
 * a Parcel. writeToParcel writes the fields in one fixed order and the Parcel constructor reads
 * them back in that same order, while CREATOR is the entry point Android uses to rebuild
 * instances. Only some fields have getters and setters; the rest are read and written directly.
 */
package com.misanor.rscb.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One input parameter a biller asks for (an entry of the GetParameters reply; the field names are
 * its JSON keys). Parcelable, so the parameter lists travel to the confirm screen.
 */
public class KDCCParametersModel implements Parcelable {
    /**
     * Every value is a string, even lengths and flags such as MaxLength and Optional, so callers
     * must parse them. writeString and readString keep null, so a field left unset is still null
     * after the trip.
     */
    public String DisplayName, DtId, InputField, InputType, MaxLength, MinLength, Name, Optional, QuickPay, Regex, ReqType, TagName;

    public KDCCParametersModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved, both methods must change together, or each value after that point lands in
     * the wrong field.
     */
    protected KDCCParametersModel(Parcel in) {
        DisplayName = in.readString();
        DtId = in.readString();
        InputField = in.readString();
        InputType = in.readString();
        MaxLength = in.readString();
        MinLength = in.readString();
        Name = in.readString();
        Optional = in.readString();
        QuickPay = in.readString();
        Regex = in.readString();
        ReqType = in.readString();
        TagName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one parameter and newArray to size arrays of them
     * when a list of parameters is unparcelled.
     */
    public static final Creator<KDCCParametersModel> CREATOR = new Creator<KDCCParametersModel>() {
        @Override
        public KDCCParametersModel createFromParcel(Parcel in) {
            return new KDCCParametersModel(in);
        }

        @Override
        public KDCCParametersModel[] newArray(int size) {
            return new KDCCParametersModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DisplayName);
        dest.writeString(DtId);
        dest.writeString(InputField);
        dest.writeString(InputType);
        dest.writeString(MaxLength);
        dest.writeString(MinLength);
        dest.writeString(Name);
        dest.writeString(Optional);
        dest.writeString(QuickPay);
        dest.writeString(Regex);
        dest.writeString(ReqType);
        dest.writeString(TagName);
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getInputField() {
        return InputField;
    }

    public void setInputField(String inputField) {
        InputField = inputField;
    }

    public String getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(String maxLength) {
        MaxLength = maxLength;
    }

    public String getMinLength() {
        return MinLength;
    }

    public void setMinLength(String minLength) {
        MinLength = minLength;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String optional) {
        Optional = optional;
    }

    public String getRegex() {
        return Regex;
    }

    public void setRegex(String regex) {
        Regex = regex;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }
}
