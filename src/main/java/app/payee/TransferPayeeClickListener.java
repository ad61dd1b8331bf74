/*
 * Handles a tap on a PayeeAdapter payee. In the "To" flow it returns the payee to the calling
 * activity as an Intent with result code 224 and finishes that activity. Otherwise it shows
 * PayeeDetailsFragment in the accounts container, with the payee in a bundle. In both branches the
 * adapter's context must be an AppCompatActivity.
 */
package app.payee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

import app.payee2.PayeeDetailsFragment;
import navigation.FragmentNavigator;

public final class TransferPayeeClickListener implements View.OnClickListener {
    private final PayeeAdapter adapter;
    private final Beneficiary beneficiary;

    public TransferPayeeClickListener(PayeeAdapter adapter, Beneficiary item) {
        this.adapter = adapter;
        this.beneficiary = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.flow != null && adapter.flow.equals("To")) {
            Intent intent = new Intent();
            // Unlike PayeeSelectClickListener, there is no MOBILE branch: the account type fills
            // both type extras, payerType is always "Other Bank", and the IFSC and mobile are sent
            // for every payee.
            intent.putExtra("accTypeCode", beneficiary.getAccountType());
            intent.putExtra("accountType", beneficiary.getAccountType());
            intent.putExtra("accountNumber", beneficiary.getBeneAccNo());
            intent.putExtra("transactionType", beneficiary.getTransactionType());
            intent.putExtra("accountBalance", "");
            intent.putExtra("payerType", "Other Bank");
            intent.putExtra("beneName", beneficiary.getBeneName());
            intent.putExtra("beneNickName", beneficiary.getBeneNickName());
            intent.putExtra("beneIfsc", beneficiary.getBeneIfsc());
            intent.putExtra("beneMobile", beneficiary.getBeneMobile());
            ((AppCompatActivity) adapter.context).setResult(224, intent);
            ((AppCompatActivity) adapter.context).finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier","PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
            FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),new PayeeDetailsFragment(),R.id.accountsContainer,bundle);
        }
    }
}
