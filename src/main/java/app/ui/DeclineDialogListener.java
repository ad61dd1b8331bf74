/*
 * Decline button of the OTP dialog: dismisses the dialog first, then sets otpEnabled false and
 * unchecks the host fragment's switch.
 */
package app.ui;

import android.view.View;

public final class DeclineDialogListener implements View.OnClickListener {
    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        host.otpDialog.dismiss();
        host.otpEnabled = false;
        host.otpSwitch.setChecked(false);
    }

    public DeclineDialogListener(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }
}
