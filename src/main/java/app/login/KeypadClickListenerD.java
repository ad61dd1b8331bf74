package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerD implements View.OnClickListener {
    public final Button button;
    public final LoginFragment fragment;

    public KeypadClickListenerD(LoginFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // Reads the button given at construction, so the view argument has no effect on which
        // digit is added.
        LoginFragment.addDigit(fragment, buttonText);
    }
}
