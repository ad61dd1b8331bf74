/*
 * On each tap, vibrates for 100 ms and removes the last character of the screen's entered PIN,
 * then shows the shorter PIN.
 */
package app.payee2;

import android.view.View;

public final class BackspaceClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;

    public BackspaceClickListener(AddPayeeFragment screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        this.screen.vibrator.vibrate(100L);
        // With an empty PIN only the vibration happens, so substring never gets a negative end
        // index.
        if (this.screen.enteredPin.length() > 0) {
            AddPayeeFragment screen = this.screen;
            screen.enteredPin = screen.enteredPin.substring(0, screen.enteredPin.length() - 1);
            this.screen.pinDisplay.setText(this.screen.enteredPin);
        }
    }
}
