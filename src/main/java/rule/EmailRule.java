/*
 * Rule that accepts a field's text when, after trimming surrounding blanks, all of it matches the
 * platform's e-mail address pattern.
 */
package rule;

import android.content.Context;
import android.util.Patterns;

/** The field must hold an e-mail address. */
public class EmailRule extends Rule {
    public EmailRule(Context context) {
        super("Please enter a valid email address");
    }

    @Override
    public boolean isValid(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
