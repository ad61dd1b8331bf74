package app.payee2;

import android.view.View;
import android.widget.Button;

public final class SubmitButtonClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public final Button button;

    public SubmitButtonClickListener(AddPayeeFragment payeeScreen, Button button) {
        this.fragment = payeeScreen;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The tapped button's own label text is what gets appended, so the label must be exactly
        // the digit intended.
        AddPayeeFragment.appendDigit(this.fragment, this.button.getText().toString());
    }
}
