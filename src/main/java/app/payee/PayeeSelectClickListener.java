/*
 * Handles a tap on a FavPayeeAdapter payee. In the "To" flow it packs the payee into an Intent,
 * returns it with result code 224 and finishes the hosting activity. Otherwise it opens
 * PayeeDetailsFragment in the accounts container, with the payee as a parcelable. In either case
 * the adapter's context must be an AppCompatActivity, or the cast fails.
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

public final class PayeeSelectClickListener implements View.OnClickListener {
    private final FavPayeeAdapter fragment;
    private final Beneficiary beneficiary;

    public PayeeSelectClickListener(FavPayeeAdapter adapter, Beneficiary beneficiary) {
        this.fragment = adapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        if (fragment.flow != null && fragment.flow.equals("To")) {
            Intent intent = new Intent();
            intent.putExtra("accTypeCode", beneficiary.getAccountType());
            // A MOBILE payee is addressed by its mobile number and reported with account type
            // "Mobile", while other payees send their account number and type.
            if (beneficiary.getTransactionType() != null && beneficiary.getTransactionType().equals("MOBILE")) {
                intent.putExtra("accountNumber", beneficiary.getBeneMobile());
                intent.putExtra("accountType",  "Mobile");
            } else {
                intent.putExtra("accountNumber", beneficiary.getBeneAccNo());
                intent.putExtra("accountType", beneficiary.getAccountType());
            }
            intent.putExtra("transactionType", beneficiary.getTransactionType());
            intent.putExtra("accountBalance", "");
            intent.putExtra("beneName",beneficiary.getBeneName());
            intent.putExtra("beneNickName",beneficiary.getBeneNickName());
            // These payerType checks ignore case. "rscb" yields "RSCB", ACCOUNT yields "Other
            // Bank" plus the IFSC, and MOBILE yields "MMID" plus the MMID. Any other or null type
            // sends no payerType.
            if(beneficiary.getTransactionType() != null && beneficiary.getTransactionType().equalsIgnoreCase("RSCB")) {
                intent.putExtra("payerType", "RSCB");
            } else if(beneficiary.getTransactionType() != null && beneficiary.getTransactionType().equalsIgnoreCase("ACCOUNT")) {
                intent.putExtra("payerType", "Other Bank");
                intent.putExtra("beneIfsc",beneficiary.getBeneIfsc());
            } else if(beneficiary.getTransactionType() != null && beneficiary.getTransactionType().equalsIgnoreCase("MOBILE")) {
                intent.putExtra("payerType", "MMID");
                // Appending "" stores the MMID as a String extra, and a null MMID becomes "null".
                intent.putExtra("mmidValue", beneficiary.getBeneMmid() + "");
            }
            ((AppCompatActivity) fragment.context).setResult(224, intent);
            ((AppCompatActivity) fragment.context).finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier","PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
            FragmentNavigator.showFragment(((AppCompatActivity) fragment.context).getSupportFragmentManager(),new PayeeDetailsFragment(),R.id.accountsContainer,bundle);
        }
    }
}
