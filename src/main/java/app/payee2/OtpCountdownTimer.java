/*
 * Runs the two-minute OTP countdown for AddPayeeFragment, ticking once a second. On each tick it
 * shows the remaining time and hides the resend text; when time runs out it does the reverse.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountdownTimer extends CountDownTimer {
    public final AddPayeeFragment fragment;

    public OtpCountdownTimer(AddPayeeFragment fragment) {
        super(120000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.resendText.setVisibility(View.VISIBLE);
        fragment.countdownText.setVisibility(View.GONE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Minutes and seconds come from the remaining milliseconds. For example, 95000 ms gives
        // 95000/60000 = 1 and 95000/1000 % 60 = 35, shown as "01 : 35".
        String format = String.format(Locale.ENGLISH, "%02d", Long.valueOf((millisUntilFinished / 60000) % 60));
        String format2 = String.format(Locale.ENGLISH, "%02d", Long.valueOf((millisUntilFinished / 1000) % 60));
        fragment.countdownText.setText(String.format("%s : %s", format, format2));
        fragment.countdownText.setVisibility(View.VISIBLE);
        fragment.resendText.setVisibility(View.GONE);
    }

}
