/*
 * Handles payee row taps for FavouritePayeeAdapter. In the "To" flow it returns the payee to the
 * calling activity as a mobile/MMID target and finishes that activity. In any other flow,
 * including null, it opens PayeeDetailsFragment in accountsContainer with the payee passed as a
 * Parcelable.
 */
package app.payee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.payee2.PayeeDetailsFragment;
import navigation.FragmentNavigator;
import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

public final class PayeeSelectClickListener2
implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Beneficiary beneficiary;

    public PayeeSelectClickListener2(FavouritePayeeAdapter favouritePayeeAdapter, Beneficiary beneficiary) {
        this.adapter = favouritePayeeAdapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onClick(View view) {
        String flow = this.adapter.flow;
        if (flow != null && flow.equals("To")) {
            // Result code 224 is the same one AccountSelectAdapter.returnSelectedAccount uses.
            // Here payerType is "MMID" instead of "Self Account", and the mobile number goes in
            // accountNumber.
            Intent intent = new Intent().putExtra("accTypeCode", this.beneficiary.getAccountType());
            intent.putExtra("accountType", "Mobile");
            // StringBuilder.append turns a null MMID into the text "null" for mmidValue, and
            // accountBalance is sent blank.
            Intent result = intent.putExtra("accountNumber", this.beneficiary.getBeneMobile())
                    .putExtra("transactionType", this.beneficiary.getTransactionType()).putExtra("accountBalance", "")
                    .putExtra("payerType", "MMID").putExtra("beneName", this.beneficiary.getBeneName())
                    .putExtra("beneNickName", this.beneficiary.getBeneNickName()).putExtra("beneIfsc", this.beneficiary.getBeneIfsc())
                    .putExtra("mmidValue", new StringBuilder("").append(this.beneficiary.getBeneMmid()).toString());
            ((AppCompatActivity) this.adapter.context).setResult(224, result);
            ((AppCompatActivity) this.adapter.context).finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", this.beneficiary);
            // Both branches cast adapter.context to AppCompatActivity, to finish it or to reach
            // its fragment manager, so any other context throws ClassCastException.
            FragmentNavigator.showFragment(((AppCompatActivity) this.adapter.context).getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.accountsContainer, bundle);
        }
    }
}
