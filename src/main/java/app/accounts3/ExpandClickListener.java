/*
 * Forwards a tap on a loan row's main layout to LoanAccountsAdapter.toggleExpanded, so tapping
 * anywhere on the row acts the same as tapping its arrow.
 */
package app.accounts3;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    public final LoanAccountsAdapter adapter;
    public final LoanAccountsAdapter.LoanAccountViewHolder holder;

    public ExpandClickListener(LoanAccountsAdapter adapter, LoanAccountsAdapter.LoanAccountViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LoanAccountsAdapter.toggleExpanded(adapter, holder);
    }
}
