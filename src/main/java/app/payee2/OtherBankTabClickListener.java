/*
 * Performs the same steps as OtherBankClickListener on click. It updates the host's payee type
 * group with the clicked view, sets "ACCOUNT" and "Other Bank", and passes only the second
 * visibility flag as true. Finally it loads other-bank accounts.
 */
package app.payee2;

import android.view.View;

public final class OtherBankTabClickListener implements View.OnClickListener {
    public final AddPayeeFragment host;

    public OtherBankTabClickListener(AddPayeeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        this.host.payeeTypeGroup.onClick(view);
        AddPayeeFragment screen = this.host;
        screen.payeeType = "ACCOUNT";
        screen.bankName = "Other Bank";
        screen.setBankVisibility(false, true, false);
        this.host.loadOtherBankAccounts();
    }
}
