package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerE implements View.OnClickListener {
    public final Button button;
    public final LoginFragment fragment;

    public KeypadClickListenerE(LoginFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // Changing the stored button's text changes the digit passed to LoginFragment, since its
        // label is read on each click.
        LoginFragment.addDigit(fragment, buttonText);
    }
}
