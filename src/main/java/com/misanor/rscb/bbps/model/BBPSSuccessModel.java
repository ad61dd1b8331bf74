/*
 * Parcelable holder of a success screen's view type, response tag, message, reference and toolbar
 * flag. Enums travel as ordinals with -1 for null, strings as they are, and the flag as a byte.
 * The Parcel constructor reads the values in exactly the order writeToParcel writes them.
 */
package com.misanor.rscb.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;

public class BBPSSuccessModel implements Parcelable {

    public Constants.SuccessViewType viewType;
    public String message;
    public String reference;

    public Constants.ResponseTypeTag responseTag;

    public boolean hideToolbar;

    public static final Creator<BBPSSuccessModel> CREATOR = new Creator<BBPSSuccessModel>() {
        @Override
        public BBPSSuccessModel createFromParcel(Parcel in) {
            return new BBPSSuccessModel(in);
        }

        @Override
        public BBPSSuccessModel[] newArray(int size) {
            return new BBPSSuccessModel[size];
        }
    };


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        // Ordinals tie the parcel to the enum's declaration order, so reordering the constants
        // would decode an existing parcel to a different value. Example: a null viewType is
        // written as -1 and read back as null.
        dest.writeInt(this.viewType == null ? -1 : this.viewType.ordinal());
        dest.writeInt(this.responseTag == null ? -1 : this.responseTag.ordinal());
        dest.writeString(this.message);
        dest.writeString(this.reference);
        // true is written as 1 and false as 0, and reading treats any non-zero byte as true.
        dest.writeByte((byte) (this.hideToolbar ? 1 : 0));

    }

    public BBPSSuccessModel(Parcel in) {
        int tmpViewType = in.readInt();
        this.viewType = tmpViewType == -1 ? null : Constants.SuccessViewType.values()[tmpViewType];
        int tmpResponseTag = in.readInt();
        this.responseTag = tmpResponseTag == -1 ? null : Constants.ResponseTypeTag.values()[tmpResponseTag];
        this.message = in.readString();
        this.reference = in.readString();
        new ArrayList<String>();
        this.hideToolbar = in.readByte() != 0;
    }

}
