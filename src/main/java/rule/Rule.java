package rule;

/**
 * One check on a form field's text, with the message shown when it fails.
 */
public abstract class Rule {
    public final String message;

    protected Rule(String message) {
        this.message = message;
    }

    public abstract boolean isValid(String text);
}
