/*
 * Recolors a text view as text is typed, and uses the given ManageReminderFragment only as a
 * source of color resources.
 */
package app.bbps.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

// Switches the text view to the primary color once at least four characters are entered.
public final class TextLengthColorWatcher implements TextWatcher {
    public final ManageReminderFragment fragment;
    public final TextView textView;

    public TextLengthColorWatcher(ManageReminderFragment manageReminderFragment, TextView textView) {
        this.fragment = manageReminderFragment;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so deleting back to three characters restores the secondary color;
        // for example "123" stays secondary and "1234" turns primary.
        if (s.length() < 4) {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
