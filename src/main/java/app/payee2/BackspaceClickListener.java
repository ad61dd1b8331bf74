package app.payee2;

import android.view.View;

/**
 * Removes the last character from the screen's PIN buffer.
 */
public final class BackspaceClickListener implements View.OnClickListener {
    public final PayeeScreen screen;

    public BackspaceClickListener(PayeeScreen screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        // Vibrates on every press, even when there is nothing to remove.
        this.screen.vibrator.vibrate(100L);
        // An empty buffer is left unchanged.
        if (this.screen.pinBuffer.length() > 0) {
            PayeeScreen screen = this.screen;
            // Drops one character, e.g. "123" becomes "12".
            screen.pinBuffer = screen.pinBuffer.substring(0, screen.pinBuffer.length() - 1);
            this.screen.pinDisplay.setText(this.screen.pinBuffer);
        }
    }
}
