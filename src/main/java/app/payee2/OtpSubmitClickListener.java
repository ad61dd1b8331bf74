package app.payee2;

import android.view.View;
import android.widget.Button;

public final class OtpSubmitClickListener implements View.OnClickListener {
    public final PayeeScreen fragment;
    public final Button button;

    public OtpSubmitClickListener(PayeeScreen payeeScreen, Button button) {
        this.fragment = payeeScreen;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Submits the tapped button's label text, so the label must be exactly the value submitOtp
        // should receive.
        PayeeScreen.submitOtp(this.fragment, this.button.getText().toString());
    }
}
