package app.payee2;

import android.view.View;
import android.widget.Button;

/**
 * Appends the button's current label, not a fixed digit, so it follows the shuffled keypad.
 */
public final class PayeeKeypadDigitListener implements View.OnClickListener {
    public final PayeeScreen screen;
    public final Button button;

    public PayeeKeypadDigitListener(PayeeScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        PayeeScreen.appendDigit(screen, button.getText().toString());
    }
}
