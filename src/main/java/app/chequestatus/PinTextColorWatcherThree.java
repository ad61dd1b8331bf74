/*
 * Switches a text view between the secondary and primary colours as a watched field drops below or
 * reaches four characters. The ChequeStatusFragment host is used only for its resources.
 */
package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.rscb.R;

public final class PinTextColorWatcherThree implements TextWatcher {
    public final ChequeStatusFragment host;
    public final TextView textView;

    public PinTextColorWatcherThree(ChequeStatusFragment host, TextView textView) {
        this.host = host;
        this.textView = textView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Re-evaluated on each change: typing the fourth character turns the view primary, and
        // removing it turns it secondary again.
        if(charSequence.length() < 4) {
            textView.setTextColor(host.getResources().getColor(R.color.colorTextSecondary));
        } else {
            textView.setTextColor(host.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
