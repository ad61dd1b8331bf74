/*
 * Parcelable description of a result screen: response type, view type, message, reference id,
 * proceed flag, and optionally a date, list header and list of items. The constructors each fill a
 * different subset, leaving the rest null or false. Only five fields cross a parcel: view type,
 * response type, message, reference id and the proceed flag, in that order. After unparcelling,
 * date and listHeader are null and data is an empty list, whatever they held before. Enum values
 * travel as their ordinal, with -1 meaning null.
 */
package com.misanor.rscb.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.rscb.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class KDCCBBPSSuccessModel implements Parcelable {
    private Constants.ResponseTypeTag responseType;
    private Constants.SuccessViewType successViewType;
    private boolean showProceedBtn;
    private String message;
    private String date;
    private String listHeader;
    private String referenceId;
    /**
     * Untyped items; this list is not written to a parcel.
     */
    private List<Object> data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: view type, response type, message, reference id, proceed flag. Each enum is
        // written as its ordinal, for example 1 for the second constant, or -1 when it is null.
        dest.writeInt(successViewType == null ? -1 : successViewType.ordinal());
        dest.writeInt(responseType != null ? responseType.ordinal() : -1);
        dest.writeString(message);
        dest.writeString(referenceId);
        // The boolean travels as a byte, 1 or 0, and is read back as true for any non-zero value.
        dest.writeByte((byte) (showProceedBtn ? 1 : 0));
    }

    /**
     * Leaves the view type, reference id, date, header and data null.
     */
    public KDCCBBPSSuccessModel(Constants.ResponseTypeTag responseType, String message, boolean showProceedBtn) {
        this.responseType = responseType;
        this.message = message;
        this.showProceedBtn = showProceedBtn;
    }

    public KDCCBBPSSuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType successViewType, boolean showProceedBtn, List<Object> data) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.data = data;
    }

    /**
     * The only constructor that sets date; data stays null.
     */
    public KDCCBBPSSuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType successViewType, boolean showProceedBtn, String message, String date, String referenceId) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.message = message;
        this.date = date;
        this.referenceId = referenceId;
    }

    /**
     * The only constructor that sets listHeader.
     */
    public KDCCBBPSSuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType successViewType, boolean showProceedBtn, String message, String listHeader, String referenceId, List<Object> data) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.message = message;
        this.listHeader = listHeader;
        this.referenceId = referenceId;
        this.data = data;
    }

    public KDCCBBPSSuccessModel(Constants.ResponseTypeTag responseType, Constants.SuccessViewType successViewType, boolean showProceedBtn, String message, String referenceId, List<Object> data) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.message = message;
        this.referenceId = referenceId;
        this.data = data;
    }

    private KDCCBBPSSuccessModel(Parcel in) {
        int tmpSuccessViewType = in.readInt();
        // -1 is turned back into null; any other value indexes values(), so it must be a valid
        // ordinal of the same enum.
        this.successViewType = tmpSuccessViewType == -1 ? null : Constants.SuccessViewType.values()[tmpSuccessViewType];
        int tmpResponseType = in.readInt();
        this.responseType = tmpResponseType == -1 ? null : Constants.ResponseTypeTag.values()[tmpResponseType];
        this.message = in.readString();
        this.referenceId = in.readString();
        // Data is not in the parcel, so it is rebuilt as an empty list rather than null; date and
        // listHeader stay null.
        this.data = new ArrayList<>();
        this.showProceedBtn = in.readByte() != 0;
    }

    public static final Creator<KDCCBBPSSuccessModel> CREATOR = new Creator<KDCCBBPSSuccessModel>() {
        @Override
        public KDCCBBPSSuccessModel createFromParcel(Parcel in) {
            return new KDCCBBPSSuccessModel(in);
        }

        @Override
        public KDCCBBPSSuccessModel[] newArray(int size) {
            return new KDCCBBPSSuccessModel[size];
        }
    };

    public Constants.SuccessViewType getSuccessViewType() {
        return successViewType;
    }

    public Constants.ResponseTypeTag getResponseType() {
        return responseType;
    }

    public boolean isShowProceedBtn() {
        return showProceedBtn;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getData() {
        return data;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getListHeader() {
        return listHeader;
    }

    public void setListHeader(String listHeader) {
        this.listHeader = listHeader;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
