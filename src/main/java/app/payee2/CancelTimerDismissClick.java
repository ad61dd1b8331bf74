/*
 * Handles the close action of AddPayeeFragment's OTP dialog: it restarts the session timeout,
 * stops the OTP countdown if one is running and dismisses the dialog.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;

public final class CancelTimerDismissClick implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public CancelTimerDismissClick(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SessionTimeOutService.restart();
        // otpTimer is null until a countdown has been created, so the null check lets this button
        // work before any OTP was sent.
        CountDownTimer timer = this.fragment.otpTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.fragment.otpDialog.dismiss();
    }
}
