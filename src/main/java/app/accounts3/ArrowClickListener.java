/*
 * Forwards a tap on a loan row's arrow icon to LoanAccountsAdapter.toggleExpanded, which expands
 * or collapses the row found from the holder's position at tap time.
 */
package app.accounts3;

import android.view.View;

public final class ArrowClickListener implements View.OnClickListener {
    public final LoanAccountsAdapter adapter;
    public final LoanAccountsAdapter.LoanAccountViewHolder holder;

    public ArrowClickListener(LoanAccountsAdapter adapter, LoanAccountsAdapter.LoanAccountViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LoanAccountsAdapter.toggleExpanded(adapter, holder);
    }
}
