/*
 * Colours a TextView by PIN length as the text changes. Below 4 characters it uses
 * colorTextSecondary, and at 4 or more colorPrimary, both read through owner.resources. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinLengthColorWatcher2 implements TextWatcher {
    public final FavouritePayeeListFragment3 owner;
    public final TextView textView;

    public PinLengthColorWatcher2(FavouritePayeeListFragment3 owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the whole text after the edit. Typing the fourth digit gives length 4 and
        // switches to the primary colour, and deleting back to 3 switches back.
        if (s.length() < 4) {
            textView.setTextColor(owner.resources.getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(owner.resources.getColor(R.color.colorPrimary));
        }
    }
}
