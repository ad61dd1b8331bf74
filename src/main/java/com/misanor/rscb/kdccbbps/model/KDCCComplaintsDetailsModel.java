/*
 * Parcelable row of five strings: display name, value, info type, name and an amount tag. The only
 * constructor takes a Parcel, so instances come from unparcelling, for example when the activity
 * reads them with getParcelableArrayListExtra. There it scans display names for "Complaint Id" and
 * "Complaint Status". writeToParcel and the Parcel constructor handle the fields in the same
 * order, so a field added to one must be added to the other at the same position.
 */
package com.misanor.rscb.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KDCCComplaintsDetailsModel implements Parcelable {

    private String DisplayName;
    private String Value;
    private String InfoType;
    private String Name;

    private String IsAmtTag;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order display name, value, info type, name, amount tag; the constructor
        // below reads in this order.
        dest.writeString(DisplayName);
        dest.writeString(Value);
        dest.writeString(InfoType);
        dest.writeString(Name);
        dest.writeString(IsAmtTag);
    }

    public KDCCComplaintsDetailsModel(Parcel in) {
        DisplayName = in.readString();
        Value = in.readString();
        InfoType = in.readString();
        Name = in.readString();
        IsAmtTag = in.readString();
    }

    /**
     * Raw Creator type, so createFromParcel and newArray return Object.
     */
    public static final Creator<KDCCComplaintsDetailsModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new KDCCComplaintsDetailsModel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new KDCCComplaintsDetailsModel[size];
        }
    };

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
