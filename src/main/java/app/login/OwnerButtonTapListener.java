/*
 * Each click passes the label of the stored button to SetMpinFragment.appendConfirmPinDigit for
 * the owning fragment, ignoring the view argument.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class OwnerButtonTapListener implements View.OnClickListener {
    public final SetMpinFragment owner;
    public final Button button;

    public OwnerButtonTapListener(SetMpinFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        SetMpinFragment.appendConfirmPinDigit(this.owner, this.button.getText().toString());
    }
}
