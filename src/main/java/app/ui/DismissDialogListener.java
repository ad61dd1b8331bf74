/*
 * Turns OTP off from the dialog: sets otpEnabled false, unchecks the host fragment's switch, then
 * dismisses otpDialog, in the same order as the cancel listener.
 */
package app.ui;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        host.otpEnabled = false;
        host.otpSwitch.setChecked(false);
        host.otpDialog.dismiss();
    }

    public DismissDialogListener(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }
}
