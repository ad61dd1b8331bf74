/*
 * Requests the account holder's name when the host's account number field loses focus with text in
 * it. Blank or whitespace-only input sends nothing. Otherwise the number is wrapped by
 * BeneficiaryRequestBuilder as an account request and passed to the host's sendRequest with a
 * please-wait message and the tag "accountHolderName".
 */
package app.payee2;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import app.request.BeneficiaryRequestBuilder;

public final class AccountNumberFocusListener implements View.OnFocusChangeListener {
    public final AddPayeeFragment host;

    public AccountNumberFocusListener(AddPayeeFragment host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && !this.host.accountNumberInput.getText().toString().trim().isEmpty()) {
            AddPayeeFragment fragment = this.host;
            // Read untrimmed, so spaces around the number reach the request as typed.
            String accountNumber = fragment.accountNumberInput.getText().toString();
            fragment.sendRequest(fragment.getActivity(),
                new BeneficiaryRequestBuilder(fragment.getActivity(),
                    BaseRequest.SubAction.AccountHolderNameAccNumber, BaseRequest.Action.AccountHolderNameAccNumber)
                .createAccountRequest(accountNumber),
                "", fragment.getString(R.string.please_wait), "accountHolderName");
        }
    }
}
