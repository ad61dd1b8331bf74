/*
 * Removes the last character of AddPayeeFragment's entered PIN on each press and shows the
 * shortened value.
 */
package app.payee2;

import android.view.View;

public final class KeypadBackspaceClick implements View.OnClickListener {
    public final AddPayeeFragment screen;

    public KeypadBackspaceClick(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.screen.vibrator.vibrate(100L);
        // An empty PIN is left as it is, but the vibration still fires; for example "123" becomes
        // "12".
        if (this.screen.enteredPin.length() > 0) {
            AddPayeeFragment screen = this.screen;
            String pin = screen.enteredPin;
            screen.enteredPin = pin.substring(0, pin.length() - 1);
            screen.pinDisplay.setText(screen.enteredPin);
        }
    }
}
