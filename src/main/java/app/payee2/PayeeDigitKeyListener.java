/*
 * Digit key for AddPayeeFragment's keypad: each click reads the button's label at that moment and
 * passes it to AddPayeeFragment.appendDigit, so shuffled labels still send the digit that is
 * shown.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PayeeDigitKeyListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public PayeeDigitKeyListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        AddPayeeFragment.appendDigit(screen, button.getText().toString());
    }
}
