package app.model;

public final class CategoryItem {

    /**
     * A plain holder whose only field is annotated "category".
     */
    @e4.b_2("category")
    public String category;
}
