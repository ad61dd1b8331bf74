/*
 * Location record mapped by Gson, keeping all four values, coordinates included, as strings.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class Address {
    @SerializedName("address") public String address;
    @SerializedName("pincode") public String pincode;
    @SerializedName("longitude") public String longitude;
    /**
     * The JSON key lattitude binds to this field.
     */
    @SerializedName("lattitude") public String latitude;
}
