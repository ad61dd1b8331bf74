/*
 * Checks FundTransferFragment's OTP entry when the verify button is clicked. An empty value or one
 * under four characters only shows a toast; anything else is passed to verifyOtp.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;

public final class OtpVerifyClick implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public OtpVerifyClick(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The session timeout restarts on every click, even when the input is then rejected.
        SessionTimeOutService.restart();
        FundTransferFragment fragment = this.fragment;
        // otpValue is stored before the checks, so verifyOtp reads it from the fragment rather
        // than from a parameter.
        fragment.otpValue = fragment.otpEntry.getText().toString();
        if (TextUtils.isEmpty(fragment.otpValue)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_empty_otp));
        } else if (fragment.otpValue.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_four_digit_otp));
        } else {
            FundTransferFragment.verifyOtp(fragment);
        }
    }
}
