/*
 * Two-minute countdown, ticking once a second, that writes the remaining minutes and seconds into
 * AddPayeeFragment's countdownText and swaps it for resendText when time runs out.
 */
package app.payee2;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountDownTimer extends CountDownTimer {
    public final AddPayeeFragment owner;

    public OtpCountDownTimer(AddPayeeFragment payeeScreen) {
        super(120000L, 1000L);
        this.owner = payeeScreen;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.owner.resendText.setVisibility(View.VISIBLE);
        this.owner.countdownText.setVisibility(View.GONE);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        // Example: j = 83000 gives 83000 / 60000 = 1 and 83 % 60 = 23, shown as "01 : 23".
        this.owner.countdownText.setText(String.format("%s : %s", String.format(Locale.ENGLISH, "%02d", Long.valueOf((j / 60000) % 60)), String.format(Locale.ENGLISH, "%02d", Long.valueOf((j / 1000) % 60))));
        this.owner.countdownText.setVisibility(View.VISIBLE);
        this.owner.resendText.setVisibility(View.GONE);
    }
}
