package field;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import rule.Rule;

/**
 * A form field with its rules. A failing rule puts its message on the field.
 */
public class Field {
    private final EditText editText;
    private final List<Rule> rules = new ArrayList<>();

    public Field(EditText editText) {
        this.editText = editText;
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }

    /** Checks the rules in the order added; the first that fails shows its message. */
    public boolean isValid() {
        String text = editText.getText().toString();
        for (Rule rule : rules) {
            if (!rule.isValid(text)) {
                editText.setError(rule.message);
                return false;
            }
        }
        editText.setError(null);
        return true;
    }
}
