/*
 * Looks up the account holder's name when the account number field on AddPayeeFragment loses focus
 * with non-blank text, sending the request through the fragment's sendRequest.
 */
package app.payee2;

import android.view.View;

import app.request.BeneficiaryRequestBuilder;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;

public final class AccountHolderFocusListener implements View.OnFocusChangeListener {
    public final AddPayeeFragment screen;

    public AccountHolderFocusListener(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Look up the account holder's name once the account number field loses focus
        if (!hasFocus && !this.screen.accountNumberInput.getText().toString().trim().isEmpty()) {
            AddPayeeFragment screen = this.screen;
            // The check above trims, but the untrimmed text is what gets sent; a field holding
            // only spaces never reaches this point.
            String accountNumber = screen.accountNumberInput.getText().toString();
            // The trailing "accountHolderName" tag labels this request, and the please_wait string
            // is passed as its waiting message.
            screen.sendRequest(screen.getActivity(),
                    new BeneficiaryRequestBuilder(screen.getActivity(), BaseRequest.SubAction.AccountHolderNameAccNumber,
                            BaseRequest.Action.AccountHolderNameAccNumber).createAccountRequest(accountNumber),
                    "", screen.getString(R.string.please_wait), "accountHolderName");
        }
    }
}
