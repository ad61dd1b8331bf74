/*
 * Each tap hands this button's text, read fresh, and the held screen to
 * AddPayeeFragment.appendDigit.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class TertiaryTextClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public TertiaryTextClickListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    public final void onClick(View view) {
        AddPayeeFragment.appendDigit(this.screen, this.button.getText().toString());
    }
}
