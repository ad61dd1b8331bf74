package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PayeeButtonTextClickListener implements View.OnClickListener {
    public final PayeeScreen screen;
    public final Button button;

    public PayeeButtonTextClickListener(PayeeScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        PayeeScreen.setPayeeType(screen, button.getText().toString());
    }
}
