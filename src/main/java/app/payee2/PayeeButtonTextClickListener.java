/*
 * On each click, passes the button's current label to AddPayeeFragment.appendDigit. The label
 * itself is what gets entered, so relabeling the button changes the input.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;

public final class PayeeButtonTextClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public PayeeButtonTextClickListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        AddPayeeFragment.appendDigit(screen, button.getText().toString());
    }
}
