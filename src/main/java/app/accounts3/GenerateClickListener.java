/*
 * Forwards a tap on the MMID Generate button to the adapter's listener, cast to LoansInfoActivity,
 * as handleMmidAction("GENERATE").
 */
package app.accounts3;

import android.view.View;

import com.misanor.rscb.loans.LoansInfoActivity;

/**
 * Click listener for Generate action
 */
public final class GenerateClickListener implements View.OnClickListener {
    public final AccountDetailsAdapter adapter;

    public GenerateClickListener(AccountDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((LoansInfoActivity) adapter.listener).handleMmidAction("GENERATE");
    }
}
