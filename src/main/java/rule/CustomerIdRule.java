package rule;

import android.content.Context;

/** The field must hold a customer id: digits only. */
public class CustomerIdRule extends Rule {
    public CustomerIdRule(Context context) {
        super("Please enter a valid customer id");
    }

    @Override
    public boolean isValid(String text) {
        return text.trim().matches("[0-9]+");
    }
}
