package app.model;

/**
 * One row of a category spinner or grid: the biller category's id and name (a "Category" entry of
 * the GetBillerCategories reply, keys "id" and "name"), or a "Select" placeholder.
 */
public class SpinnerItem {
    public String id;
    public String name;
}
