/*
 * Row-tap handler for FavouritePayeeAdapter2. In "To" mode it returns the tapped payee to the
 * calling activity as result extras and finishes that activity. In any other mode, including null,
 * it opens PayeeDetailsFragment in accountsContainer with the payee attached. In both branches the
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

/** Payee row click — branch on whether payee selected as "To" or default */
public final class PayeeClickListener implements View.OnClickListener {
    public final FavouritePayeeAdapter2 adapter;
    public final Beneficiary beneficiary;

    public PayeeClickListener(FavouritePayeeAdapter2 adapter, Beneficiary beneficiary) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode != null && adapter.mode.equals("To")) {
            // The account type is sent under both accTypeCode and accountType, accountBalance is
            // empty and payerType is fixed.
            Intent data = new Intent()
                    .putExtra("accTypeCode", beneficiary.getAccountType())
                    .putExtra("accountType", beneficiary.getAccountType())
                    .putExtra("accountNumber", beneficiary.getBeneAccNo())
                    .putExtra("transactionType", beneficiary.getTransactionType())
                    .putExtra("accountBalance", "")
                    .putExtra("payerType", "RSCB")
                    .putExtra("beneName", beneficiary.getBeneName());
            // The result is returned with code 224, and finish closes the activity right after, so
            // the caller receives the extras at once.
            data.putExtra("beneNickName", beneficiary.getBeneNickName());
            ((AppCompatActivity) adapter.context).setResult(224, data);
            ((AppCompatActivity) adapter.context).finish();
        } else {
            // The fragment's arguments are flowIdentifier set to "PayeeDetails" and the payee
            // parcelled under "ACCOUNT DETAILS".
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
            FragmentNavigator.showFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                    new PayeeDetailsFragment(), R.id.accountsContainer, bundle);
        }
    }
}
