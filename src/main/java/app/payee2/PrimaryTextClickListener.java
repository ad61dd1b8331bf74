/*
 * On each tap, sends the button's current label to AddPayeeFragment.appendDigit for the screen;
 * the text is read when tapped.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PrimaryTextClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public PrimaryTextClickListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    public final void onClick(View view) {
        AddPayeeFragment.appendDigit(this.screen, this.button.getText().toString());
    }
}
