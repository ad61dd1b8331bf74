/*
 * Passes the tapped button's label, read on each click rather than when the listener is built, to
 * AddPayeeFragment.appendDigit, so a relabelled key appends its current text.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class DigitKeyListener implements View.OnClickListener {

    public final AddPayeeFragment owner;
    public final Button button;

    public DigitKeyListener(AddPayeeFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }
    @Override
    public void onClick(View v) {
        AddPayeeFragment.appendDigit(owner, button.getText().toString());
    }
}
