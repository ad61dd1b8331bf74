package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

/**
 * Enables the submit button as soon as the field holds any text, and greys it out when empty.
 */
public final class ButtonStateWatcher implements TextWatcher {
    public final ChequeStatusFragment owner;

    public ButtonStateWatcher(ChequeStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Styling, enabled state and pinAuthEnabled change together, so the button's look always
        // matches whether it can be used.
        if (charSequence.length() <= 0) {
            owner.submitButton.setBackground(owner.getResources().getDrawable(R.drawable.disabled_button_background));
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.colorMidGray));
            owner.submitButton.setEnabled(false);
            owner.pinAuthEnabled = false;
        } else {
            owner.submitButton.setBackground(owner.getResources().getDrawable(R.drawable.gradient_button_background));
            owner.submitButton.setTextColor(owner.getResources().getColor(R.color.colorWindowBackground));
            owner.submitButton.setEnabled(true);
            owner.pinAuthEnabled = true;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
