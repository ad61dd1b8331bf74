/*
 * Starts DepositsActivity for the interest-certificate flow. It first stores the certificate title
 * in the adapter's flowTitle, then passes it as the "flowIdentifier" extra. The activity is
 * launched from the tapped view's context.
 */
package accounts;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.deposits.DepositsActivity;

public final class InterestCertClickListener implements View.OnClickListener {
    public final DepositsAdapter adapter;

    public InterestCertClickListener(DepositsAdapter depositsAdapter) {
        this.adapter = depositsAdapter;
    }

    @Override
    public final void onClick(View view) {
        DepositsAdapter depositsAdapter = this.adapter;
        Context context = depositsAdapter.context;
        depositsAdapter.flowTitle = context.getResources().getString(R.string.str_interest_certficate);
        Intent intent = new Intent(view.getContext(), DepositsActivity.class);
        intent.putExtra("flowIdentifier", depositsAdapter.flowTitle);
        view.getContext().startActivity(intent);
    }
}
