package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerJ implements View.OnClickListener {
    public final Button button;
    public final SetMpinFragment fragment;

    public KeypadClickListenerJ(SetMpinFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // The stored button, not the clicked view, supplies the digit, so both must be the same
        // button.
        SetMpinFragment.appendConfirmPinDigit(fragment, buttonText);
    }
}
