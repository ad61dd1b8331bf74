/*
 * Resend-OTP handler of AddPayeeFragment: while resendCount is below three it clears the OTP field
 * and sends a ResendService request built from the fragment's payee fields, with the arguments
 * chosen by transfer kind. From three on it shows a dialog with the resend_otp_message text
 * instead. The count is only read here, never changed.
 */
package app.payee2;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public ResendOtpClickListener(AddPayeeFragment addPayeeFragment) {
        this.fragment = addPayeeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Restarted on every tap, before the count check, so it also happens when the dialog is
        // shown.
        SessionTimeOutService.restart();
        // Example: resendCount 0, 1 or 2 resends; 3 or more shows the dialog.
        if(this.fragment.resendCount<3) {
            this.fragment.otpInput.setText( "");
            AddPayeeFragment addPayeeFragment = this.fragment;
            // The fragment's current otp value is passed in whichever request is built.
            String str = addPayeeFragment.otp;
            // The flags are checked in order, so within-bank wins if more than one is set; if none
            // is set the field is still cleared but no request goes out.
            if (addPayeeFragment.isWithinBank) {
                AddPayeeFragment addPayeeFragment2 = this.fragment;
                // Within-bank passes the text "null", not a null reference, where other-bank
                // passes payeeIfsc and where mobile passes payeeNickName and email.
                addPayeeFragment2.sendRequest(addPayeeFragment2.getActivity(), new BeneficiaryRequestBuilder(addPayeeFragment2.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(addPayeeFragment2.payeeName, SessionStore.getInstance().getValue("FKDC"), addPayeeFragment2.payeeAccountNumber, "null", addPayeeFragment2.getBankName(), addPayeeFragment2.payeeMobileNumber, str, "null", "null"), "Adding Beneficiary...", addPayeeFragment2.getString(R.string.please_wait), "ResendService");
            } else if (addPayeeFragment.isOtherBank) {
                AddPayeeFragment addPayeeFragment3 = this.fragment;
                // Same as within-bank except that payeeIfsc is sent.
                addPayeeFragment3.sendRequest(addPayeeFragment3.getActivity(), new BeneficiaryRequestBuilder(addPayeeFragment3.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(addPayeeFragment3.payeeName, SessionStore.getInstance().getValue("FKDC"), addPayeeFragment3.payeeAccountNumber, addPayeeFragment3.payeeIfsc, addPayeeFragment3.getBankName(), addPayeeFragment3.payeeMobileNumber, str, "null", "null"), "Adding Beneficiary...", addPayeeFragment3.getString(R.string.please_wait), "ResendService");
            } else if (addPayeeFragment.isMobileTransfer) {
                AddPayeeFragment addPayeeFragment4 = this.fragment;
                // Mobile sends the text "null" for account number and IFSC and fills the last two
                // slots with payeeNickName and email.
                addPayeeFragment4.sendRequest(addPayeeFragment4.getActivity(), new BeneficiaryRequestBuilder(addPayeeFragment4.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildResendRequest(addPayeeFragment4.payeeName, SessionStore.getInstance().getValue("FKDC"), "null", "null", addPayeeFragment4.getBankName(), addPayeeFragment4.payeeMobileNumber, str, addPayeeFragment4.payeeNickName, addPayeeFragment4.email), "Adding Beneficiary...", addPayeeFragment4.getString(R.string.please_wait), "ResendService");
            }
        }
        else{
            AppUtils.showNoInternetDialog(this.fragment.getActivity(), this.fragment.dialogListener, this.fragment.getString(R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP, this.fragment.getString(R.string.str_ok), "");

        }
    }
}
