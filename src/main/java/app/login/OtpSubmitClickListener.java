/*
 * Handles the OTP submit button on the login screen with the same checks as
 * OtpEditorActionListener. An empty entry or one under four characters gets a toast; anything else
 * goes to LoginFragment.verifyOtp.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;

public final class OtpSubmitClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public OtpSubmitClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public final void onClick(View v)
    {
        SessionTimeOutService.restart();

        LoginFragment fragment = this.fragment;
        // fragment.otp is overwritten on every tap, including taps that then fail validation.
        fragment.otp = fragment.pinEntry.getText().toString();

        if (TextUtils.isEmpty(this.fragment.otp))
        {
            AppUtils.showToast(
                    this.fragment.getActivity(),
                    this.fragment.getResources().getString(R.string.str_empty_otp)
            );
        }
        else if (this.fragment.otp.length() < 4)
        {
            // For example, "12" ends up here, while "1234" goes on to verification.
            AppUtils.showToast(
                    this.fragment.getActivity(),
                    this.fragment.getResources().getString(R.string.str_four_digit_otp)
            );
        }
        else
        {
            LoginFragment.verifyOtp(this.fragment);
        }
    }
}
