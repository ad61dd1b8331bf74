package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerH implements View.OnClickListener {
    public final Button button;
    public final SetMpinFragment fragment;

    public KeypadClickListenerH(SetMpinFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // Ignores the clicked view and reads the stored button, so register this listener on that
        // same button only.
        SetMpinFragment.appendConfirmPinDigit(fragment, buttonText);
    }
}
