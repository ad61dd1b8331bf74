package app.bbps.data;

import com.google.gson.annotations.SerializedName;

/**
 * One growth figure of the payment analysis pie, read from {"growthrate": "..."}.
 */
public class GrowthData {
    @SerializedName("growthrate")
    public String growthRate;
}
