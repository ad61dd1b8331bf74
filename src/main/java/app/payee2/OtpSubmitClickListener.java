package app.payee2;

import android.view.View;
import android.widget.Button;

public final class OtpSubmitClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;
    public final Button button;

    public OtpSubmitClickListener(AddPayeeFragment payeeScreen, Button button) {
        this.fragment = payeeScreen;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Appends the tapped button's label text, so the label must be exactly the digit to add.
        AddPayeeFragment.appendDigit(this.fragment, this.button.getText().toString());
    }
}
