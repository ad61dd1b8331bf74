/*
 * Runs the two-minute OTP countdown for LoginFragment, ticking every second to show the remaining
 * time as minutes and seconds and to hide the resend link. It shows the link again when time runs
 * out.
 */
package app.login;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountDownTimer extends CountDownTimer {
    public final LoginFragment fragment;

    public OtpCountDownTimer(LoginFragment loginFragment) {
        super(120000, 1000);
        this.fragment = loginFragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // For example, 95000 ms left gives minutes 1 and seconds 95 % 60 = 35, shown as "01 : 35".
        String minutes = String.format(Locale.ENGLISH, "%02d", (millisUntilFinished / 60000) % 60);
        String seconds = String.format(Locale.ENGLISH, "%02d", (millisUntilFinished / 1000) % 60);
        fragment.countDownText.setText(String.format("%s : %s", minutes, seconds));
        fragment.countDownText.setVisibility(View.VISIBLE);
        fragment.resendText.setVisibility(View.GONE);
    }

    @Override
    public final void onFinish() {
        fragment.resendText.setVisibility(View.VISIBLE);
        fragment.countDownText.setVisibility(View.GONE);
    }
}
