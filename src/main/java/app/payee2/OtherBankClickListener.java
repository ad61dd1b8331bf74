/*
 * Switches AddPayeeFragment to the other-bank tab when clicked. It marks the tab in the payee type
 * group and sets payee type "ACCOUNT" and bank name "Other Bank". It then calls setBankVisibility
 * with only the second flag true and loads other-bank accounts.
 */
package app.payee2;

import android.view.View;

public final class OtherBankClickListener implements View.OnClickListener {
    public final AddPayeeFragment host;

    public OtherBankClickListener(AddPayeeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        this.host.payeeTypeGroup.onClick(view);
        AddPayeeFragment fragment = this.host;
        fragment.payeeType = "ACCOUNT";
        fragment.bankName = "Other Bank";
        fragment.setBankVisibility(false, true, false);
        this.host.loadOtherBankAccounts();
    }
}
