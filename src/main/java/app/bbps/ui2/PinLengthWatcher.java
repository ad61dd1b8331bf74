/*
 * Recolours a label as the TPIN field changes: secondary colour below four characters and primary
 * from four on. It is the visual counterpart of TpinConfirmListener's minimum-length check.
 */
package app.bbps.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinLengthWatcher implements TextWatcher {

    public final TextView label;

    /**
     * Used only for its resources, so the fragment must be attached when text changes.
     */
    public final BbpsConfirmFragment fragment;

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    /**
     * Only the current text length matters; 3 characters gives the secondary colour and 4 gives
     * primary.
     */
    public final void onTextChanged(CharSequence sequence, int count, int before, int start) {
        if (sequence.length() < 4) {
            this.label.setTextColor(this.fragment.getResources().getColor(R.color.colorTextSecondary));
        } else {
            this.label.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        }
    }

    public PinLengthWatcher(BbpsConfirmFragment fragment, TextView textView) {
        super();
        this.fragment = fragment;
        this.label = textView;
    }
}
