/*
 * Handles the resend OTP button for FundTransferFragment. Under three resends it clears the OTP
 * field and sends a resend request tagged "ResendService" that carries the fragment's reference
 * number. From the third on it shows a message dialog instead.
 */
package app.payee2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.request.BeneficiaryRequestBuilder;
import session.SessionStore;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;

public final class ResendOtpClick implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public ResendOtpClick(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SessionTimeOutService.restart();
        FundTransferFragment fragment = this.fragment;
        // This listener does not change resendNo; the limit depends on the fragment updating it.
        // With values 0, 1 or 2 the request is sent, and at 3 the dialog appears.
        if (fragment.resendNo < 3) {
            // The old entry is cleared before the request, so a stale OTP cannot be submitted
            // against the new one.
            fragment.otpEntry.setText("");
            String referenceNumber = fragment.referenceNumber;
            fragment.sendRequest(fragment.getActivity(),
                    new BeneficiaryRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.ResendService,
                            BaseRequest.Action.ResendService)
                            .buildResendRequest("", SessionStore.getInstance().getValue("FKDC"), "", "", "", "",
                                    referenceNumber, "null", "null"),
                    fragment.getString(R.string.please_wait), "ResendService");
        } else {
            FragmentActivity activity = fragment.getActivity();
            // The dialog carries the ResendOTP tag and a single OK button label.
            AppUtils.showNoInternetDialog(activity, null, fragment.getString(R.string.resend_otp_message),
                    Constants.ErroDialogTag.ResendOTP, fragment.getString(R.string.str_ok), "");
        }
    }
}
