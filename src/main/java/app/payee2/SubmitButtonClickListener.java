package app.payee2;

import android.view.View;
import android.widget.Button;

public final class SubmitButtonClickListener implements View.OnClickListener {
    public final PayeeScreen fragment;

    public final Button button;

    public SubmitButtonClickListener(PayeeScreen payeeScreen, Button button) {
        this.fragment = payeeScreen;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The tapped button's own label text is what gets submitted, so the label must be exactly
        // the value intended.
        PayeeScreen.submitOtp(this.fragment, this.button.getText().toString());
    }
}
