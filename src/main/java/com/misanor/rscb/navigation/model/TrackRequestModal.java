package com.misanor.rscb.navigation.model;

import java.io.Serializable;

/**
 * One tracked request of the customer (an entry of TrackRequestService's responseParameter.list),
 * filled by Gson from the keys of the same names and passed whole to the details screen.
 */
public class TrackRequestModal implements Serializable {
    public String referenceId;
    public String date;
    public String acctNo;
    public String bookType;
    public String noOfLeaves;
    public String cardNum;
    public String status;

    public String getReferenceId() {
        return referenceId;
    }

    public String getDate() {
        return date;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public String getBookType() {
        return bookType;
    }

    public String getNoOfLeaves() {
        return noOfLeaves;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getStatus() {
        return status;
    }
}
