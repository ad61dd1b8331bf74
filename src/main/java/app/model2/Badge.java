package app.model2;

public final class Badge {
    /**
     * Boxed Integer, so rank may be null, which a primitive int could not express.
     */
    public Integer rank;
    public String label;
    public String text;
    public String hint;
}
