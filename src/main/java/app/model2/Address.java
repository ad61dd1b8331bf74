package app.model2;

public final class Address {
    @e4.b_2("address") public String address;
    @e4.b_2("pincode") public String pincode;
    @e4.b_2("longitude") public String longitude;
    /**
     * The annotation string spells "lattitude", unlike the field name; the two differ deliberately
     * here.
     */
    @e4.b_2("lattitude") public String latitude;
}
