/*
 * Cancel handler for the OTP dialog of AddPayeeFragment: restarts the session timeout service,
 * stops the OTP countdown and dismisses otpDialog.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;

public final class SessionTimeoutCancelListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public SessionTimeoutCancelListener(AddPayeeFragment payeeScreen) {
        this.fragment = payeeScreen;
    }

    @Override
    public final void onClick(View view) {
        SessionTimeOutService.restart();
        CountDownTimer countDownTimer = this.fragment.otpTimer;
        // otpTimer is null when no countdown was ever started, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.fragment.otpDialog.dismiss();
    }
}
