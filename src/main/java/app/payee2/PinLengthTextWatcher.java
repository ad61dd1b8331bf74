/*
 * Colours a label by PIN length as the user types: under four characters it gets
 * colorTextSecondary, four or more colorPrimary. The colours come from the fragment's resources
 * field, which must be set before typing starts.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinLengthTextWatcher implements TextWatcher {
    public final FavouritePayeeListFragment2 fragment;
    public final TextView textView;

    public PinLengthTextWatcher(FavouritePayeeListFragment2 fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing the fourth digit switches the label to colorPrimary; deleting back to
        // three switches it back.
        if (s.length() < 4) {
            this.textView.setTextColor(this.fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            this.textView.setTextColor(this.fragment.resources.getColor(R.color.colorPrimary));
        }
    }
}
