/*
 * Passes the label of its button, read at tap time, to AddPayeeFragment.appendDigit together with
 * the screen it holds.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class SecondaryTextClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public SecondaryTextClickListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    public final void onClick(View view) {
        AddPayeeFragment.appendDigit(this.screen, this.button.getText().toString());
    }
}
