/*
 * On each tap, hands the label text of its stored button to SetMpinFragment.appendConfirmPinDigit
 * for the owning fragment; the clicked view argument is ignored.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class OwnerButtonClickListener implements View.OnClickListener {
    public final SetMpinFragment owner;
    public final Button button;

    public OwnerButtonClickListener(SetMpinFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        SetMpinFragment.appendConfirmPinDigit(this.owner, this.button.getText().toString());
    }
}
