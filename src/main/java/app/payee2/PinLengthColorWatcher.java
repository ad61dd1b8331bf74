/*
 * Colours a label by the PIN field's length as it changes: secondary text colour below four
 * characters, primary colour from four on, so "123" stays secondary and "1234" turns primary.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinLengthColorWatcher implements TextWatcher {

    public final PayeeDetailsFragment owner;
    public final TextView textView;
    public PinLengthColorWatcher(PayeeDetailsFragment owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < 4) {
            // Reads owner.resources, which must be set before the first edit reaches this watcher.
            textView.setTextColor(owner.resources.getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(owner.resources.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
