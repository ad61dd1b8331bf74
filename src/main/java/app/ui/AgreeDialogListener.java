/*
 * Agree button of the OTP dialog: checks the host fragment's switch, sets otpEnabled true, then
 * dismisses the dialog.
 */
package app.ui;

import android.view.View;

public final class AgreeDialogListener implements View.OnClickListener {

    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        host.otpSwitch.setChecked(true);
        host.otpEnabled = true;
        host.otpDialog.dismiss();
    }

    public AgreeDialogListener(SettingsFragment settingsFragment) {
        this.host = settingsFragment;
    }
}
