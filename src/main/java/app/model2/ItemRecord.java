package app.model2;

/**
 * Fields start as null, 0 and false until assigned; sequenceNo may hold any int value.
 */
public final class ItemRecord {
    public String question;
    public String answer;
    public int sequenceNo;
    public boolean expanded;
}
