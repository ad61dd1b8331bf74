/*
 * Switches AddPayeeFragment to the RSCB bank tab when clicked. It updates the payee type group and
 * sets both payee type and bank name to "RSCB". It then calls setBankVisibility with only the
 * first flag true and loads RSCB accounts.
 */
package app.payee2;

import android.view.View;

public final class RscbBankClickListener implements View.OnClickListener {
    public final AddPayeeFragment host;

    public RscbBankClickListener(AddPayeeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        this.host.payeeTypeGroup.onClick(view);
        AddPayeeFragment fragment = this.host;
        fragment.payeeType = "RSCB";
        fragment.bankName = "RSCB";
        fragment.setBankVisibility(true, false, false);
        this.host.loadRscbAccounts();
    }
}
