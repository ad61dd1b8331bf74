package app.payee2;

import android.view.View;
import android.widget.Button;

/**
 * The button's visible label becomes the payee type, so changing the label changes the value.
 */
public final class PayeeButtonClickListener implements View.OnClickListener {
    public final PayeeScreen screen;
    public final Button button;

    public PayeeButtonClickListener(PayeeScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    /**
     * Ignores the tapped view and always dismisses the dialog it holds.
     */
    @Override
    public void onClick(View view) {
        PayeeScreen.setPayeeType(screen, button.getText().toString());
    }
}
