package app.payee2;

import android.view.View;
import android.widget.Button;

/**
 * The button's visible label is the digit appended, so changing the label changes the value.
 */
public final class PayeeButtonClickListener implements View.OnClickListener {
    public final AddPayeeFragment screen;
    public final Button button;

    public PayeeButtonClickListener(AddPayeeFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        AddPayeeFragment.appendDigit(screen, button.getText().toString());
    }
}
