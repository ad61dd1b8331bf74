package app.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Agree in the inline layout. It hides the layout, turns OTP on, then calls
 * sendOtpLoginRequest with otpEnabled already true.
 */
public final class AgreeLayoutListener implements View.OnClickListener {
    public final SettingsFragment host;
    public final LinearLayout layout;

    @Override
    public final void onClick(View view) {
        layout.setVisibility(View.GONE);
        host.otpEnabled = true;
        host.otpSwitch.setChecked(true);
        host.sendOtpLoginRequest();
    }

    public AgreeLayoutListener(SettingsFragment settingsFragment, LinearLayout linearLayout) {
        this.host = settingsFragment;
        this.layout = linearLayout;
    }
}
