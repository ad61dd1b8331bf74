package app.login;

import android.view.View;
import android.widget.Button;

// Click listener for digits
public final class KeypadClickListenerI implements View.OnClickListener {
    public final Button button;
    public final SetMpinFragment fragment;

    public KeypadClickListenerI(SetMpinFragment fragment, Button buttonToClick) {
        this.fragment = fragment;
        this.button = buttonToClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Pass the label of the clicked button to the fragment
        String buttonText = this.button.getText().toString();
        // The appended character is the stored button's label, so relabelling that button changes
        // the confirm PIN input.
        SetMpinFragment.appendConfirmPinDigit(fragment, buttonText);
    }
}
