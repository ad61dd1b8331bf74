package app.payee2;

import android.view.View;

public final class OtherBankTabClickListener implements View.OnClickListener {
    public final PayeeScreen host;

    public OtherBankTabClickListener(PayeeScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The shared tab handler runs first. The type is set before loadOtherBankAccounts so the
        // loader reads "ACCOUNT".
        this.host.tabClickListener.onClick(view);
        PayeeScreen screen = this.host;
        screen.accountType = "ACCOUNT";
        screen.bankName = "Other Bank";
        screen.setBankVisibility(false, true, false);
        this.host.loadOtherBankAccounts();
    }
}
