/*
 * On a tap, vibrates the screen's vibrator for 100 ms and then dismisses its keypadSheet; both
 * fields must be set first.
 */
package app.payee2;

import android.view.View;

public final class VibrateDismissClickListener2 implements View.OnClickListener {
    public final AddPayeeFragment screen;

    public VibrateDismissClickListener2(AddPayeeFragment screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        this.screen.vibrator.vibrate(100L);
        this.screen.keypadSheet.dismiss();
    }
}
