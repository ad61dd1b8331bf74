package form;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import field.Field;

/**
 * The fields of a form; valid when every field passes its rules.
 */
public class Form {
    private final List<Field> fields = new ArrayList<>();

    public Form(Context context) {
    }

    public void addField(Field field) {
        fields.add(field);
    }

    /** Checks every field, so each shows its own message. */
    public boolean isValid() {
        boolean valid = true;
        for (Field field : fields) {
            valid &= field.isValid();
        }
        return valid;
    }
}
