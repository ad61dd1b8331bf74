/*
 * Reacts to a new pick in the account spinner of StopChequeFragment by clearing the cheque number
 * and remark fields and showing or hiding the account type label.
 */
package app.chequestatus;

import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class AccountSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ArrayList accounts;
    public final StopChequeFragment fragment;

    public AccountSelectionListener(StopChequeFragment fragment, ArrayList accounts) {
        this.fragment = fragment;
        this.accounts = accounts;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.chequeNumberInput.setText("");
        fragment.remarkInput.setText("");

        // Position 0 hides the label, and any other position reads accounts at that same index, so
        // position 2 shows the type of accounts.get(2); the list must line up with the spinner's
        // items.
        if (position == 0) {
            fragment.accountTypeText.setVisibility(View.GONE);
        } else {
            fragment.accountTypeText.setVisibility(View.VISIBLE);
            fragment.accountTypeText.setText(((AccountModel) accounts.get(position)).getAccType());
        }
    }

    @Override public final void onNothingSelected(AdapterView<?> parent) {}
}
