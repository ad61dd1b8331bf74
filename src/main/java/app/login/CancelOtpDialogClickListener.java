/*
 * Closes the OTP dialog on tap: it restarts the session timeout, cancels the fragment's countdown
 * timer if there is one, then dismisses otpDialog.
 */
package app.login;

import android.view.View;

import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;

public final class CancelOtpDialogClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public CancelOtpDialogClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public final void onClick(View it)
    {
        SessionTimeOutService.restart();

        // The timer may never have been created, so cancel runs only when the field is non-null.
        if (this.fragment.countDownTimer != null)
        {
            this.fragment.countDownTimer.cancel();
        }
        this.fragment.otpDialog.dismiss();

    }
}
