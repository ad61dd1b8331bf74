/*
 * Keeps the host fragment's submit button in step with a watched text field. An empty field gets
 * the disabled background and grey text and disables the button. Any text gets the gradient
 * background and enables it. The fragment's isPinAuthEnabled flag always ends in the same state as
 * the button.
 */
package app.chequestatus;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.R;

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
        // No length is checked here, so one character is enough to enable the button.
        if (charSequence.length() <= 0) {
            owner.submitBtn.setBackground(owner.getResources().getDrawable(R.drawable.disabled_button_background));
            owner.submitBtn.setTextColor(owner.getResources().getColor(R.color.colorMidGray));
            owner.submitBtn.setEnabled(false);
            // Written together with setEnabled, so both agree after every edit.
            owner.isPinAuthEnabled = false;
        } else {
            owner.submitBtn.setBackground(owner.getResources().getDrawable(R.drawable.gradient_button_background));
            owner.submitBtn.setTextColor(owner.getResources().getColor(R.color.colorWindowBackground));
            owner.submitBtn.setEnabled(true);
            owner.isPinAuthEnabled = true;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
