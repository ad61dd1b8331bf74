/*
 * Closes FundTransferFragment's OTP dialog: it clears the entered PIN, restarts the session
 * timeout, stops the resend timer if one exists and dismisses the dialog.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;

public final class OtpResetClick implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public OtpResetClick(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cleared first, so digits typed before closing are not carried into the next OTP attempt.
        this.fragment.enteredPin = "";
        SessionTimeOutService.restart();
        CountDownTimer timer = this.fragment.resendTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.fragment.otpDialog.dismiss();
    }
}
