/*
 * Checks AddPayeeFragment's OTP input when the submit button is clicked. An empty value or one
 * under four characters only shows a toast; anything else goes to submitOtp with the current payee
 * type.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;

public final class OtpSubmitClick implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public OtpSubmitClick(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The session timeout restarts on every click, even when the input is then rejected.
        SessionTimeOutService.restart();
        AddPayeeFragment fragment = this.fragment;
        // fragment.otp is overwritten before validation, so it holds the latest text even after a
        // failed check.
        fragment.otp = fragment.otpInput.getText().toString();
        if (TextUtils.isEmpty(fragment.otp)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_empty_otp));
        } else if (fragment.otp.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_four_digit_otp));
        } else {
            AddPayeeFragment.submitOtp(fragment, fragment.payeeType);
        }
    }
}
