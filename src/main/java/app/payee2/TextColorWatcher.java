/*
 * Colours the given TextView by text length using FavouritePayeeFragment2's resources: secondary
 * colour below four characters, primary colour from four on.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class TextColorWatcher implements TextWatcher {
    public final FavouritePayeeFragment2 fragment;
    public final TextView textView;

    public TextColorWatcher(FavouritePayeeFragment2 fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The check uses the new text on each change, so "123" is secondary, "1234" is primary,
        // and deleting a character switches it back.
        if (charSequence.length() < 4) {
            this.textView.setTextColor(this.fragment.resources.getColor(R.color.colorTextSecondary));
        } else {
            this.textView.setTextColor(this.fragment.resources.getColor(R.color.colorPrimary));
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
