/*
 * Reacts to an account being picked in a spinner on the cheque status screen: each selection
 * clears the host fragment's cheque number field, and the account type label is hidden for the
 * first entry or filled from the chosen account.
 */
package app.chequestatus;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class AccountSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final ChequeStatusFragment host;
    public final ArrayList accounts;

    public AccountSelectionListener2(ChequeStatusFragment host, ArrayList accounts) {
        this.host = host;
        this.accounts = accounts;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Cleared on every selection, including position 0, so a number typed for one account
        // never carries over to another.
        host.chequeNumber.setText("");
        // Position 0 never reads the list, so accounts must hold an AccountModel at each spinner
        // position from 1 up, at the same index.
        if(position == 0) {
            host.acc_type.setVisibility(View.GONE);
        } else {
            host.acc_type.setVisibility(View.VISIBLE);
            host.acc_type.setText(((AccountModel) accounts.get(position)).getAccType());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
