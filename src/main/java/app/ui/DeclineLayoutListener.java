package app.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Decline in the inline layout. It hides the layout, turns OTP off, and still
 * calls sendOtpLoginRequest, now with otpEnabled false.
 */
public final class DeclineLayoutListener implements View.OnClickListener {
    public final SettingsFragment host;
    public final LinearLayout layout;

    @Override
    public final void onClick(View view) {
        layout.setVisibility(View.GONE);
        host.otpSwitch.setChecked(false);
        host.otpEnabled = false;
        host.sendOtpLoginRequest();
    }

    public DeclineLayoutListener(SettingsFragment fragment, LinearLayout linearLayout) {
        this.host = fragment;
        this.layout = linearLayout;
    }
}
