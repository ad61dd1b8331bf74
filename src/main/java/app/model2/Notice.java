/*
 * Holds title and summary text with a checked flag that starts false.
 */
package app.model2;

public final class Notice {
    public String title;
    public String summary;
    public boolean checked;
}
