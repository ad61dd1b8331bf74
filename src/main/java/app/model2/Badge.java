package app.model2;

public final class Badge {
    /**
     * Boxed Integer, so id may be null, which a primitive int could not express.
     */
    public Integer id;
    public String name;
    public String info;
    public String demoLink;
}
