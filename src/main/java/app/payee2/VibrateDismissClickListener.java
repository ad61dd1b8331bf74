/*
 * Click handler that gives a 100 ms vibration and then closes the keypadSheet of AddPayeeFragment.
 */
package app.payee2;

import android.view.View;

public final class VibrateDismissClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;
    public VibrateDismissClickListener(AddPayeeFragment payeeScreen) {
        this.fragment = payeeScreen;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // vibrator and keypadSheet must both be set before the first click.
        this.fragment.vibrator.vibrate(100L);
        this.fragment.keypadSheet.dismiss();
    }
}
