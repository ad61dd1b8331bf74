package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerA implements View.OnClickListener {
    public final Button button;
    public final LoginFragment fragment;

    public KeypadClickListenerA(LoginFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // Reads the button stored at construction, not the clicked view argument, so attach this
        // listener only to that button.
        LoginFragment.addDigit(fragment, buttonText);
    }
}
