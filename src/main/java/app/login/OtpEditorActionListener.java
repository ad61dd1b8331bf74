/*
 * Checks the OTP when an editor action fires on the login screen's entry. It copies pinEntry's
 * text into fragment.otp. An empty entry or one shorter than four characters gets a toast;
 * anything else goes to LoginFragment.verifyOtp, under the same rules as OtpSubmitClickListener.
 */
package app.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;

public final class OtpEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginFragment fragment;

    public OtpEditorActionListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        SessionTimeOutService.restart();

        LoginFragment fragment = this.fragment;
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
            // For example, "123" gets this toast, while "1234" or anything longer goes on to
            // verification.
            AppUtils.showToast(
                    this.fragment.getActivity(),
                    this.fragment.getResources().getString(R.string.str_four_digit_otp)
            );
        }
        else
        {
            LoginFragment.verifyOtp(this.fragment);
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
    }
}
