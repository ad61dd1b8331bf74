/*
 * Ties the submit button of StopChequeFragment to whether the watched field has any text.
 * Non-empty text enables and colors the button and sets the fragment's pinRequired flag, while
 * empty text disables it, greys it and clears the flag.
 */
package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

public final class PaymentButtonStateWatcher implements TextWatcher {

    public final StopChequeFragment fragment;

    public PaymentButtonStateWatcher(StopChequeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so deleting the last character, for example going from "5" to "",
        // disables the button again at once.
        if (s.length() > 0) {
            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.gradient_button_background));
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.colorWindowBackground));
            fragment.submitButton.setEnabled(true);
            fragment.pinRequired = true;
        } else {
            fragment.submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.disabled_button_background));
            fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.colorMidGray));
            fragment.submitButton.setEnabled(false);
            fragment.pinRequired = false;
        }
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public final void afterTextChanged(Editable s) {}
}
