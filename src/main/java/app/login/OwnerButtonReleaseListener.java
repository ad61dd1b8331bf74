/*
 * Each click passes the stored button's text to SetMpinFragment.appendNewPinDigit, not to
 * appendConfirmPinDigit as the other owner-button listeners do.
 */
package app.login;

import android.view.View;
import android.widget.Button;

public final class OwnerButtonReleaseListener implements View.OnClickListener {
    public final SetMpinFragment owner;
    public final Button button;

    public OwnerButtonReleaseListener(SetMpinFragment owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        SetMpinFragment.appendNewPinDigit(this.owner, this.button.getText().toString());
    }
}
