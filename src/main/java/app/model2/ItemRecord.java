package app.model2;

/**
 * Fields start as null, 0 and false until assigned; count may hold any int value.
 */
public final class ItemRecord {
    public String name;
    public String code;
    public int count;
    public boolean enabled;
}
