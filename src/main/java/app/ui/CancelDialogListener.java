/*
 * Turns OTP off from the dialog: sets otpEnabled false on the host fragment, unchecks its switch,
 * then dismisses the dialog.
 */
package app.ui;

import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        host.otpEnabled = false;
        host.otpSwitch.setChecked(false);
        host.otpDialog.dismiss();
    }

    public CancelDialogListener(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }
}
