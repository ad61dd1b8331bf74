/*
 * Applies the same OTP checks as OtpVerifyClick when the keyboard's editor action fires on
 * FundTransferFragment's field. Empty or short input shows a toast; otherwise it calls verifyOtp.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final FundTransferFragment fragment;

    public PinEditorActionListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SessionTimeOutService.restart();
        FundTransferFragment fragment = this.fragment;
        // The value is saved to otpValue before validation, so it reflects the field even when
        // rejected.
        fragment.otpValue = fragment.otpEntry.getText().toString();
        if (TextUtils.isEmpty(fragment.otpValue)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_empty_otp));
        } else if (fragment.otpValue.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_four_digit_otp));
        } else {
            // Four characters or more pass, so for example "12345" is also sent to verifyOtp.
            FundTransferFragment.verifyOtp(fragment);
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}
