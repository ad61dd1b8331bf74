/*
 * Keypad digit handler for AddPayeeFragment: on click it forwards the label the button currently
 * shows, not a fixed digit, to AddPayeeFragment.appendDigit.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PayeeKeypadDigitListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public PayeeKeypadDigitListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        AddPayeeFragment.appendDigit(screen, button.getText().toString());
    }
}
