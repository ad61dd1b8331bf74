package com.misanor.rscb.kdccbbps.model;

import com.google.gson.annotations.SerializedName;

/**
 * A biller category (an entry of the GetBillerCategories reply, keys "id" and "name").
 */
public class KDCCCategory {
    @SerializedName("id")
    private String catId;
    @SerializedName("name")
    private String catName;

    public KDCCCategory() {
    }

    /** A row of a category spinner, such as the "Select" placeholder. */
    public KDCCCategory(String catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
}
