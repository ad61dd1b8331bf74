/*
 * Passes the clicked keypad button's current label to AddPayeeFragment.appendDigit.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class KeypadDigitClickB implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public KeypadDigitClickB(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The label is read at click time, so a key whose digit was reassigned sends the digit it
        // now shows.
        AddPayeeFragment.appendDigit(this.screen, this.button.getText().toString());
    }
}
