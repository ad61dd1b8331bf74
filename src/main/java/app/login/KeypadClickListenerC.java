package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerC implements View.OnClickListener {
    public final Button button;
    public final LoginFragment fragment;

    public KeypadClickListenerC(LoginFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // The stored button's current label is sent to LoginFragment, not the label of whichever
        // view was clicked.
        LoginFragment.addDigit(fragment, buttonText);
    }
}
