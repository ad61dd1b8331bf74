/*
 * Checks and submits the OTP when the keyboard's editor action fires on AddPayeeFragment's OTP
 * field. It uses the same checks as OtpSubmitClick.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;

public final class OtpEditorActionListener implements TextView.OnEditorActionListener {
    public final AddPayeeFragment fragment;

    public OtpEditorActionListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SessionTimeOutService.restart();
        AddPayeeFragment fragment = this.fragment;
        // The text is copied into fragment.otp before the checks, so it is updated even when a
        // toast rejects it.
        fragment.otp = fragment.otpInput.getText().toString();
        if (TextUtils.isEmpty(fragment.otp)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_empty_otp));
        } else if (fragment.otp.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.str_four_digit_otp));
        } else {
            // Four or more characters pass, so longer input also reaches submitOtp, which gets the
            // current payee type.
            AddPayeeFragment.submitOtp(fragment, fragment.payeeType);
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }
}
