package rule;

import android.content.Context;

/** The field must not be empty (blanks alone count as empty). */
public class RequiredRule extends Rule {
    public RequiredRule(Context context, String message) {
        super(message);
    }

    @Override
    public boolean isValid(String text) {
        return text.trim().length() > 0;
    }
}
