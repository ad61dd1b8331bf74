/*
 * Recolours the given TextView as the TPIN changes: under four characters it takes the secondary
 * text colour, and at four or more the primary colour, both read from the fragment's resources.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class FavouriteTpinLengthWatcher implements TextWatcher {
    public final FavouritePayeeFragment fragment;
    public final TextView textView;

    public FavouriteTpinLengthWatcher(FavouritePayeeFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // For example, after "12" the length is 2 and the secondary colour stays; the fourth digit
        // switches it to primary.
        if (charSequence.length() < 4) {
            textView.setTextColor(fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(fragment.resources.getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
