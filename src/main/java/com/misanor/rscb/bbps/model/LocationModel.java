package com.misanor.rscb.bbps.model;

/**
 * A biller location of a category (an entry of the GetLocations reply, keys "id" and "name"),
 * or the "Select" placeholder.
 */
public class LocationModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
