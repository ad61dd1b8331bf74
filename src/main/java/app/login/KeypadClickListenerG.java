package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerG implements View.OnClickListener {
    public final Button button;
    public final SetMpinFragment fragment;

    public KeypadClickListenerG(SetMpinFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // Uses the button given to the constructor, not the view argument, so its label must be
        // the digit to append.
        SetMpinFragment.appendConfirmPinDigit(fragment, buttonText);
    }
}
