package app.payee2;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import requests.BeneficiaryRequestBuilder;
import session.SessionStore;

/**
 * Resend-OTP action for adding a payee. A resend is sent only while resendCount is below 3; after
 * that a limit message is shown instead.
 */
public final class ResendOtpClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public ResendOtpClickListener(AddPayeeFragment addPayeeFragment) {
        this.fragment = addPayeeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The session timer restarts on every tap, including over-limit taps.
        SessionTimeOutService.restart();
        // Counts 0, 1 and 2 resend; 3 or more show the message. resendCount is not changed here.
        if(this.fragment.resendCount<3) {
            // Clears the previous OTP so the new code is not typed over stale digits.
            this.fragment.otpPinEntry.setText( "");
            AddPayeeFragment addPayeeFragment = this.fragment;
            String str = addPayeeFragment.otp;
            // Flags are tested in the order mobile, account, wallet. Only the first set flag sends
            // a request; with none set, nothing is sent. The literal "null" fills fields a flow
            // lacks: the mobile flow sends no IFSC, and the wallet flow sends no account or IFSC
            // but adds nickname and email.
            if (addPayeeFragment.isMobileFlow) {
                AddPayeeFragment addPayeeFragment2 = this.fragment;
                addPayeeFragment2.sendRequest(addPayeeFragment2.m(), new BeneficiaryRequestBuilder(addPayeeFragment2.m(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(addPayeeFragment2.payeeName, SessionStore.getInstance().get("FKDC"), addPayeeFragment2.accountNumber, "null", addPayeeFragment2.getBankName(), addPayeeFragment2.mobileNumber, str, "null", "null"), "Adding Beneficiary...", addPayeeFragment2.y(R.string.please_wait), "ResendService");
            } else if (addPayeeFragment.isAccountFlow) {
                AddPayeeFragment addPayeeFragment3 = this.fragment;
                addPayeeFragment3.sendRequest(addPayeeFragment3.m(), new BeneficiaryRequestBuilder(addPayeeFragment3.m(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(addPayeeFragment3.payeeName, SessionStore.getInstance().get("FKDC"), addPayeeFragment3.accountNumber, addPayeeFragment3.ifscCode, addPayeeFragment3.getBankName(), addPayeeFragment3.mobileNumber, str, "null", "null"), "Adding Beneficiary...", addPayeeFragment3.y(R.string.please_wait), "ResendService");
            } else if (addPayeeFragment.isWalletFlow) {
                AddPayeeFragment addPayeeFragment4 = this.fragment;
                addPayeeFragment4.sendRequest(addPayeeFragment4.m(), new BeneficiaryRequestBuilder(addPayeeFragment4.m(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(addPayeeFragment4.payeeName, SessionStore.getInstance().get("FKDC"), "null", "null", addPayeeFragment4.getBankName(), addPayeeFragment4.mobileNumber, str, addPayeeFragment4.nickname, addPayeeFragment4.email), "Adding Beneficiary...", addPayeeFragment4.y(R.string.please_wait), "ResendService");
            }
        }
        else{
            // Reuses showNoInternetDialog to show the resend-limit message with a single OK
            // button, tagged ResendOTP.
            AppUtils.showNoInternetDialog(this.fragment.m(), this.fragment.dialogListener, this.fragment.y(R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP, this.fragment.y(R.string.str_ok), "");

        }
    }
}
