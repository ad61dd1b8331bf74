/*
 * Rule that passes when the field's text, trimmed of surrounding blanks, has exactly the
 * configured length; the caller supplies the failure message.
 */
package rule;

import android.content.Context;

/** The field must hold exactly length characters. */
public class LengthRule extends Rule {
    private final int length;

    public LengthRule(Context context, int length, String message) {
        super(message);
        this.length = length;
    }

    @Override
    public boolean isValid(String text) {
        return text.trim().length() == length;
    }
}
