package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerB implements View.OnClickListener {
    public final Button button;
    public final LoginFragment fragment;

    public KeypadClickListenerB(LoginFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // The digit comes from the stored button's label, so changing that label changes what
        // LoginFragment receives.
        LoginFragment.addDigit(fragment, buttonText);
    }
}
