/*
 * Recolors a label as the watched text changes: fewer than four characters use the secondary text
 * color, and four or more use the primary color.
 */
package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinColorWatcher implements TextWatcher {
    public final StopChequeFragment fragment;
    public final TextView textView;

    public PinColorWatcher(StopChequeFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the length after the change, so typing a fourth character switches to primary and
        // deleting it switches back.
        if (s.length() < 4) {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        }
    }
}
