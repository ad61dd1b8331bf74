/*
 * Holds one category name, read by Gson from the "category" key.
 */
package app.model;

public final class CategoryItem {

    @com.google.gson.annotations.SerializedName("category")
    public String category;
}
