/*
 * Forwards a tap on a deposit cell's header to DepositsAdapter.toggleExpanded, the same action as
 * the arrow listener.
 */
package accounts;

import android.view.View;

public final class ExpandToggleListener implements View.OnClickListener {
    public final DepositsAdapter adapter;
    public final DepositsAdapter.DepositViewHolder holder;

    public ExpandToggleListener(DepositsAdapter depositsAdapter, DepositsAdapter.DepositViewHolder depositViewHolder) {
        this.adapter = depositsAdapter;
        this.holder = depositViewHolder;
    }

    @Override
    public final void onClick(View view) {
        DepositsAdapter.toggleExpanded(this.adapter, this.holder);
    }
}
