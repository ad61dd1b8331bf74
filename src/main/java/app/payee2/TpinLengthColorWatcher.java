/*
 * Turns a label from the secondary to the primary text colour once the TPIN field holds four or
 * more characters, and back when it drops below four; deleting one digit from "1234" restores the
 * secondary colour.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class TpinLengthColorWatcher implements TextWatcher {

    public final AddPayeeFragment owner;
    public final TextView textView;

    public TpinLengthColorWatcher(AddPayeeFragment owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < 4) {
            // Colours come from owner.getResources(), so the owner must be attached to a context
            // when the text changes.
            textView.setTextColor(owner.getResources().getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(owner.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
