/*
 * Runs a two-minute countdown that ticks each second, driving FundTransferFragment's countdown and
 * resend texts. Each tick shows the remaining time as mm : ss and hides the resend text. When it
 * finishes, the resend text appears and the countdown hides.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountDownTimer2 extends CountDownTimer {
    public final FundTransferFragment owner;

    public OtpCountDownTimer2(FundTransferFragment owner) {
        super(120000, 1000);
        this.owner = owner;
    }

    public void onTick(long millis) {
        // For 95000 ms left: 95000 / 60000 = 1 gives "01", and 95000 / 1000 = 95, 95 % 60 = 35
        // gives "35". That is shown as "01 : 35".
        String minString = String.format(Locale.ENGLISH, "%02d", (millis / 60000) % 60);
        String secondString = String.format(Locale.ENGLISH, "%02d", (millis / 1000) % 60);

        owner.countdownText.setText(String.format("%s : %s",
                minString, secondString));
        owner.countdownText.setVisibility(View.VISIBLE);
        owner.resendText.setVisibility(View.GONE);
    }

    public void onFinish() {
        owner.resendText.setVisibility(View.VISIBLE);
        owner.countdownText.setVisibility(View.GONE);
    }
}
