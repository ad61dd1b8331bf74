package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerK implements View.OnClickListener {
    public final Button button;
    public final SetMpinFragment fragment;

    public KeypadClickListenerK(SetMpinFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // Uses the stored button's label on every click, so the confirm PIN gets whatever that
        // button currently shows.
        SetMpinFragment.appendConfirmPinDigit(fragment, buttonText);
    }
}
